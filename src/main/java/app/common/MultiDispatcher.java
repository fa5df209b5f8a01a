/*
 * Bundles several unrelated callbacks behind the implemented interfaces, and the constructor's
 * kind picks the branch each method takes. apply either reads transport contexts that have queued
 * events from an SQLite database into a list, or serializes an event to bytes. create builds
 * Firebase-related components from a container, then maps a task to a fixed code, and
 * onApplyWindowInsets copies a bottom inset into a view's margin.
 */
package app.common;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.datatransport.runtime.ProtoEncoderDoNotUse;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.encoders.proto.ProtobufEncoder;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.Function;

/**
 * Holds several small callbacks in one class; {@link #kind} selects which one runs.
 */
@SuppressWarnings("all")
public final class MultiDispatcher implements OnApplyWindowInsetsListener, ComponentFactory, Continuation, Function {
    public final int kind;

    /**
     * kind is final, so an instance always takes the same branches. Each method falls to its
     * default branch for any kind it does not name; for example, apply with kind 5 runs the
     * encoder branch.
     */
    public MultiDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public Object then(Task request) {
        switch (this.kind) {
            case 3:
                return 403;
            default:
                return -1;
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 2: {
                SQLiteDatabase db = (SQLiteDatabase) obj;
                String[] args = new String[0];
                // The join with events keeps only contexts that have at least one event, and
                // distinct collapses a context with many events into one row.
                Cursor cursor = db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", args);
                ArrayList list;
                try {
                    list = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        TransportContext.Builder builder = TransportContext.builder();
                        builder.setBackendName(cursor.getString(1));
                        builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
                        String extras = cursor.getString(3);
                        // A null extras column stays null rather than becoming an empty array;
                        // otherwise the text is Base64-decoded with default flags.
                        builder.setExtras(extras == null ? null : Base64.decode(extras, 0));
                        list.add(builder.build());
                    }
                } finally {
                    // Closing in finally releases the cursor even if building a row throws.
                    cursor.close();
                }
                return list;
            }
            default: {
                Object event = obj;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    ProtoEncoderDoNotUse.encode(event, stream);
                } catch (IOException e) {
                    // writing to an in-memory stream; nothing to handle
                }
                return stream.toByteArray();
            }
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        switch (this.kind) {
            case 1:
                return FirebaseInstallationsRegistrar.a(container);
            case 7:
                // The publisher's own factory reads the registered library versions and the
                // shared GlobalLibraryVersionRegistrar (created lazily under its class lock);
                // DefaultUserAgentPublisher's constructor is not public.
                return DefaultUserAgentPublisher.component().getFactory().create(container);
            case 8:
                return FirebaseSessionsRegistrar.b(container);
            default:
                return FirebaseSessionsRegistrar.a(container);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets typeInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.bottomMargin = typeInsets.bottom;
        // Setting the params back is what applies the new margin; the insets are returned as
        // received.
        view.setLayoutParams(lp);
        return insets;
    }
}
