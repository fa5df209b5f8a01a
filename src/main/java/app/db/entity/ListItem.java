/*
 * One row of TelemetryFieldList: a telemetry field's name, whether it is shown, and whether it is
 * switched on.
 */
package app.db.entity;

public final class ListItem {

    public int id;
    public String fieldName;
    public Boolean visibility;
    public Boolean fieldStatus;
}
