/*
 * Bundles several unrelated callbacks behind the implemented interfaces, and the constructor's
 * kind picks the branch each method takes. apply either reads transport contexts that have queued
 * events from an SQLite database into a list, or serializes an event to bytes. d builds
 * Firebase-related components from a container, a maps a request to a fixed code, and g copies a
 * bottom inset into a view's margin.
 */
package app.common;

import P.f0_2;
import P.n_2;

import S0.t_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import app.tasks.i_2;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import i1.j_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

import s3.o_2;

import z2.x_2;

/**
 * Holds several small callbacks in one class; {@link #kind} selects which one runs.
 */
@SuppressWarnings("all")
public final class MultiDispatcher implements n_2, K2.e, p1.g_2, b2.b_2, i3.a_2, f1.e, x_2 {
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
    public Object a(i_2 request) {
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
                        R3.g_2 builder = j_2.a();
                        builder.E(cursor.getString(1));
                        builder.d = s1.a_2.b(cursor.getInt(2));
                        String extras = cursor.getString(3);
                        // A null extras column stays null rather than becoming an empty array;
                        // otherwise the text is Base64-decoded with default flags.
                        builder.c = extras == null ? null : Base64.decode(extras, 0);
                        list.add(builder.g());
                    }
                } finally {
                    // Closing in finally releases the cursor even if building a row throws.
                    cursor.close();
                }
                return list;
            }
            default: {
                t3.e event = (t3.e) obj;
                t_2 encoder = o_2.a;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    encoder.i(event, stream);
                } catch (IOException e) {
                    // writing to an in-memory stream; nothing to handle
                }
                return stream.toByteArray();
            }
        }
    }

    @Override
    public Object d(K2.t_2 container) {
        switch (this.kind) {
            case 1:
                return FirebaseInstallationsRegistrar.a(container);
            case 7: {
                Set versions = container.u(u3.a_2.class);
                // lazily create the shared registry instance
                u3.c_2 registry = u3.c_2.c;
                if (registry == null) {
                    synchronized (u3.c_2.class) {
                        // Reading the field again under the lock stops two threads that both saw
                        // null from each creating an instance.
                        registry = u3.c_2.c;
                        if (registry == null) {
                            registry = new u3.c_2(0);
                            u3.c_2.c = registry;
                        }
                    }
                }
                return new u3.b_2(versions, registry);
            }
            case 8:
                return FirebaseSessionsRegistrar.b(container);
            default:
                return FirebaseSessionsRegistrar.a(container);
        }
    }

    @Override
    public f0_2 g(View view, f0_2 insets) {
        G.b_2 typeInsets = insets.a.f(2);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.bottomMargin = typeInsets.d;
        // Setting the params back is what applies the new margin; the insets are returned as
        // received.
        view.setLayoutParams(lp);
        return insets;
    }
}
