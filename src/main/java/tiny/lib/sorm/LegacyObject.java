package tiny.lib.sorm;

/**
 * Empty base of the classes a DatabaseConfig lists as legacy; it stores nothing.
 */
public class LegacyObject
{
}
