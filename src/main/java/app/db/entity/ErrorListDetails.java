/*
 * One row of ErrorsListDetails: an error's name, mode and time.
 */
package app.db.entity;

public final class ErrorListDetails {

    public int id;
    public String errorName;
    public String errorMode;
    public String errorTime;

    public ErrorListDetails(String errorName, String errorMode, String errorTime) {
        this.errorName = errorName;
        this.errorMode = errorMode;
        this.errorTime = errorTime;
    }
}
