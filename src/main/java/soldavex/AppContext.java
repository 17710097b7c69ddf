/*
 * Subclasses IoTContext without adding any members, which gives the app its own context type.
 */
package soldavex;

import rogo.iot.module.platform.IoTContext;

public class AppContext extends IoTContext {

}
