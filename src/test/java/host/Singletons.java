package host;

import java.lang.reflect.Field;

/** Clears the app's process-wide cached instances (RegistrationStatus, AntiTheftConfig), as a new process would start. */
public final class Singletons {
    private Singletons() {
    }

    public static void clear(Class<?>... types) throws ReflectiveOperationException {
        for (Class<?> type : types) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
