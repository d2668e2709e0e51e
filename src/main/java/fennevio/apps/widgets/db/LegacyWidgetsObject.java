/*
 * Empty LegacyObject subclass, registered as the only legacy class in WidgetsDbConfig.
 */
package fennevio.apps.widgets.db;

import tiny.lib.sorm.LegacyObject;

class LegacyWidgetsObject extends LegacyObject {
}
