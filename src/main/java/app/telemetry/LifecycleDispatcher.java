/*
 * Groups unrelated small jobs behind two untyped fields, owner and state, whose meaning depends on
 * how the instance was built and which method is called. Every method casts them to the types it
 * expects, so calling a method meant for another role throws ClassCastException. The roles shown
 * are: creating a marker file in a FileStore directory, forwarding dispatch calls to the p.k().k
 * object of a C_2, building a ServiceConfig as an ObjectFactory, holding an exclusive file lock,
 * relaying state events into a y_2 and a ResultFuture, and acting as a per-process singleton that
 * keeps a Context and a RequestQueue.
 */
package app.telemetry;

import com.android.volley.toolbox.Volley;
import androidx.work.Operation;
import work.NotificationCanceler;

import listener.Callback;
import listener.ResponseListener;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.C_2;
import androidx.fragment.app.m_2;
import androidx.fragment.app.q_2;
import androidx.lifecycle.y_2;

import com.android.volley.RequestQueue;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import config.ConfigDefaults;
import config.ConfigSource;
import config.ServiceConfig;
import crash.FileStore;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.work.impl.utils.futures.SettableFuture;
import app.activation.ActivationCodeFormatter;
import com.google.firebase.inject.Provider;
import provision.Dependency;
import app.tasks.ComponentDelegate;

public final class LifecycleDispatcher implements NotificationCanceler, Provider {
    /**
     * Filled lazily by getInstance.
     */
    public static LifecycleDispatcher instance;
    public Object owner;
    public Object state; // type varies

    /**
     * Leaves owner and state null; getInstance fills them.
     */
    public LifecycleDispatcher(int ignored) {}

    /**
     * The first argument is stored in owner and the second in state; the types they must have
     * depend on the method called later.
     */
    public LifecycleDispatcher(Object state, Object owner) {
        this.owner = state;
        this.state = owner;
    }

    /**
     * owner holds the marker name, and state holds a FileStore whose directory field must be a
     * File. An IOException is logged under the FirebaseCrashlytics tag and not rethrown. An
     * existing marker, for which createNewFile returns false, is left as it is.
     */
    public void createMarkerFile() {
        String name = (String) this.owner;
        try {
            FileStore fileStore = (FileStore) this.state;
            new File(((File) fileStore.directory), name).createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(name), e);
        }
    }

    /**
     * Each dispatch method forwards its call with argument true to p.k().k only when p is
     * non-null, so a null p just skips the forward. It then looks at the first entry of owner, a
     * CopyOnWriteArrayList, and returns normally only when that list is empty.
     */
    public void dispatchD(boolean z) {
        m_2 fragmentManagerC = ((C_2) this.state).p;
        if (fragmentManagerC != null) {
            fragmentManagerC.k().k.d(true);
        }
        // Any registered entry fails: non-null ones with ClassCastException, null ones with NullPointerException
        Iterator it = ((CopyOnWriteArrayList) this.owner).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * dispatchC also reads n.e, so n must be non-null or a NullPointerException is thrown before
     * anything is forwarded.
     */
    public void dispatchC(boolean z) {
        C_2 fragmentManager = (C_2) this.state;
        q_2 hostContext = fragmentManager.n.e;
        m_2 fragmentManagerC = fragmentManager.p;
        if (fragmentManagerC != null) {
            fragmentManagerC.k().k.c(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.owner).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same steps as dispatchD, forwarding b instead of d.
     */
    public void dispatchB(boolean z) {
        m_2 fragmentManagerC = ((C_2) this.state).p;
        if (fragmentManagerC != null) {
            fragmentManagerC.k().k.b(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.owner).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * dispatchE through dispatchO differ from dispatchD only in the method called on p.k().k,
     * which is named after their own letter; dispatchH also reads n.e as dispatchC does.
     */
    public void dispatchE(boolean z) {
        m_2 fragmentManagerC = ((C_2) this.state).p;
        if (fragmentManagerC != null) {
            fragmentManagerC.k().k.e(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.owner).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchF(boolean z) {
        m_2 fragmentManagerC = ((C_2) this.state).p;
        if (fragmentManagerC != null) {
            fragmentManagerC.k().k.f(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.owner).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchG(boolean z) {
        m_2 fragmentManagerC = ((C_2) this.state).p;
        if (fragmentManagerC != null) {
            fragmentManagerC.k().k.g(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.owner).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * owner must be a ComponentDelegate whose get result is the ConfigSource, and state must be
     * the Dependency. Each call builds a new ServiceConfig with fresh ResponseListener and
     * Callback objects and ConfigDefaults.DEFAULT, so nothing is cached here.
     */
    @Override
    public Object get() {
        ResponseListener responseListener = new ResponseListener(22);
        Callback callback = new Callback(22);
        return new ServiceConfig(responseListener, callback, ConfigDefaults.DEFAULT, (ConfigSource) ((ComponentDelegate) this.owner).get(), (Dependency) this.state);
    }

    public void dispatchH(boolean z) {
        C_2 fragmentManager = (C_2) this.state;
        q_2 hostContext = fragmentManager.n.e;
        m_2 fragmentManagerC = fragmentManager.p;
        if (fragmentManagerC != null) {
            fragmentManagerC.k().k.h(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.owner).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchI(boolean z) {
        m_2 fragmentManagerC = ((C_2) this.state).p;
        if (fragmentManagerC != null) {
            fragmentManagerC.k().k.i(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.owner).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchJ(boolean z) {
        m_2 fragmentManagerC = ((C_2) this.state).p;
        if (fragmentManagerC != null) {
            fragmentManagerC.k().k.j(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.owner).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchK(boolean z) {
        m_2 fragmentManagerC = ((C_2) this.state).p;
        if (fragmentManagerC != null) {
            fragmentManagerC.k().k.k(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.owner).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchL(boolean z) {
        m_2 fragmentManagerC = ((C_2) this.state).p;
        if (fragmentManagerC != null) {
            fragmentManagerC.k().k.l(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.owner).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchM(boolean z) {
        m_2 fragmentManagerC = ((C_2) this.state).p;
        if (fragmentManagerC != null) {
            fragmentManagerC.k().k.m(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.owner).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchN(boolean z) {
        m_2 fragmentManagerC = ((C_2) this.state).p;
        if (fragmentManagerC != null) {
            fragmentManagerC.k().k.n(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.owner).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchO(boolean z) {
        m_2 fragmentManagerC = ((C_2) this.state).p;
        if (fragmentManagerC != null) {
            fragmentManagerC.k().k.o(true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.owner).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * owner holds the file path and state the open FileChannel. A non-null state means the lock is
     * already held, so a second call returns at once.
     */
    public void lockFile() throws IOException {
        String name = (String) this.owner;
        if ((FileChannel) this.state != null) {
            return;
        }
        try {
            File dest = new File(name);
            File parent = dest.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // FileOutputStream truncates the file, and lock() blocks until an exclusive lock on
            // the whole file is granted.
            FileChannel file = new FileOutputStream(dest).getChannel();
            this.state = file;
            if (file != null) {
                file.lock();
            }
        } catch (Throwable th) {
            if (this.state != null) {
                ((FileChannel) this.state).close();
            }
            this.state = null;
            throw new IllegalStateException("Unable to lock file: '" + name + "'.", th);
        }
    }

    /**
     * owner must be a y_2 and state a SettableFuture. Under the lock of liveData.a the event
     * replaces f, and shouldInit records whether f held y_2.k just before. j is posted to the main
     * thread only in that case, so later updates post nothing while f holds some other value.
     */
    public void onLifecycleChanged(Operation.State event) {
        y_2 liveData = (y_2) this.owner;
        boolean shouldInit;
        synchronized (liveData.a) {
            shouldInit = liveData.f == y_2.k;
            liveData.f = event;
        }
        if (shouldInit) {
            ArchTaskExecutor.getInstance().postToMainThread(liveData.j);
        }

        // A SUCCESS state completes the future, and a FAILURE state fails it with its throwable; any
        // other event only updates f.
        if (event instanceof Operation.State.SUCCESS) {
            ((SettableFuture) this.state).set(event);
        } else if (event instanceof Operation.State.FAILURE) {
            ((SettableFuture) this.state).setException(((Operation.State.FAILURE) event).getThrowable());
        }
    }

    /**
     * Lazily builds one shared instance. As a static synchronized method it locks on the class, so
     * concurrent first calls create only one instance. The context and the pipeline from
     * Volley.newRequestQueue come from the first call, and later calls ignore their context argument.
     */
    public static synchronized LifecycleDispatcher getInstance(Context context) {
        if (instance == null) {
            LifecycleDispatcher dispatcher = new LifecycleDispatcher(0);
            // The context passed on the first call stays referenced by the static instance.
            dispatcher.owner = context;
            if (((RequestQueue) dispatcher.state) == null) {
                dispatcher.state = Volley.newRequestQueue(context);
            }
            dispatcher.state = (RequestQueue) dispatcher.state;
            instance = dispatcher;
        }
        return instance;
    }

    /**
     * Both fields are set before onLifecycleChanged runs, because it casts both. The INITIAL event
     * is then stored in f, and j is posted only if a new y_2 starts with f equal to y_2.k.
     */
    public LifecycleDispatcher() {
        this.owner = new y_2();
        this.state = SettableFuture.create();
        onLifecycleChanged(NotificationCanceler.INITIAL);
    }
}
