package app.notification;

/**
 * Created once by AdHelper when it loads; holds nothing.
 */
public class PersonalNotification {
    public PersonalNotification() {
    }
}
