/*
 * Supplies a ViewPager with three fixed pages, welcome, about and registration status, built once
 * in the constructor and reused. instantiateItem and destroyItem only queue add, attach and detach
 * operations on a BackStackRecord held in curTransaction, which whichever call needs it first
 * creates. finishUpdate then processes that record through its FragmentManager in place and clears
 * it. Each page is tagged from the pager's view id and position, so an existing fragment is found
 * and re-attached instead of added twice.
 */
package app.ui3;

import app.analytics2.MessageEncoder;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStateManager;
import androidx.fragment.app.K_2;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import pager.BasePagerAdapter;

public final class MainPagerAdapter extends BasePagerAdapter
{
    public final FragmentManager fragmentManager;
    /**
     * Null between updates; one record collects all operations of a single startUpdate to
     * finishUpdate pass.
     */
    public BackStackRecord curTransaction = null;
    public Fragment currentPrimary = null;
    /**
     * Set while finishUpdate processes the record, so a nested finishUpdate skips processing and
     * only clears curTransaction.
     */
    public boolean attached;
    public WelcomeFragment welcomePage = null;
    public AboutFragment aboutPage = null;
    public RegistrationStatusFragment registrationPage = null;

    public MainPagerAdapter(FragmentManager fragmentManager)
    {
        this.fragmentManager = fragmentManager;
        this.welcomePage = new WelcomeFragment();
        this.aboutPage = new AboutFragment();
        this.registrationPage = new RegistrationStatusFragment();
    }

    @Override
    public final void destroyItem(ViewPager container, Object obj)
    {
        Fragment f = (Fragment) obj;
        {
            if (this.curTransaction == null)
            {
                FragmentManager fragmentManager = this.fragmentManager;
                BackStackRecord newTransaction = new BackStackRecord(fragmentManager);
                this.curTransaction = newTransaction;
            }
            BackStackRecord transaction = this.curTransaction;
            FragmentManager fragmentManager2 = f.s;
            if (fragmentManager2 != null && fragmentManager2 != transaction.p)
            {
                throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + f.toString() + " is already attached to a FragmentManager.");
            }
            // operation 6 detaches the fragment
            transaction.b(new K_2(6, f));
            // Clearing currentPrimary keeps setPrimaryItem from later passing false to a fragment
            // that has been detached.
            if (f.equals(this.currentPrimary))
            {
                this.currentPrimary = null;
            }
        }
    }

    @Override
    public final void finishUpdate()
    {
        BackStackRecord transaction = this.curTransaction;
        if (transaction != null)
        {
            if (!this.attached)
            {
                try
                {
                    attached = true;
                    if (transaction.g)
                    {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                    FragmentManager manager = transaction.p;
                    // The record is processed only when both manager conditions hold; otherwise
                    // nothing is done with it and it is still discarded below.
                    if (manager.n != null && !manager.A)
                    {
                        manager.s(true);
                        transaction.a(manager.C, manager.D);
                        manager.b = true;
                        try
                        {
                            manager.J(manager.C, manager.D);
                        }
                        finally
                        {
                            // The finally makes the d call run even when J throws.
                            manager.d();
                        }
                        manager.S();
                        // B is cleared first; inside the loop it is set again only for a fragment
                        // with G_3 while b is true, which leaves those fragments for a later pass.
                        if (manager.B)
                        {
                            manager.B = false;
                            MessageEncoder store = manager.c;
                            Iterator it = ((ArrayList) store.getActiveStateManagers()).iterator();
                            while (it.hasNext())
                            {
                                FragmentStateManager j = (FragmentStateManager) it.next();
                                Fragment fragment = j.c;
                                if (fragment.G_3)
                                {
                                    if (manager.b)
                                    {
                                        manager.B = true;
                                    }
                                    else
                                    {
                                        fragment.G_3 = false;
                                        j.k();
                                    }
                                }
                            }
                        }
                        ((HashMap) manager.c.active).values().removeAll(Collections.singleton(null));
                    }
                }
                finally
                {
                    attached = false;
                }
            }
            // Always cleared, whether or not the record was processed, so the next update starts a
            // new one.
            this.curTransaction = null;
        }
    }

    @Override
    public final int getCount()
    {
        // Must match the switch in instantiateItem: positions 0 and 1 are fixed pages and every
        // other position gets the registration page.
        return 3;
    }

    @Override
    public final Object instantiateItem(ViewPager container, int position)
    {
        Fragment fragment;
        BackStackRecord transaction = this.curTransaction;
        FragmentManager fragmentManager = this.fragmentManager;
        if (transaction == null)
        {
            this.curTransaction = new BackStackRecord(fragmentManager);
        }
        long id = (long) position;
        // For a pager with id 5 and position 2 the tag is android:switcher:5:2; startUpdate
        // rejects a pager without an id because this tag is built from it.
        String tag = "android:switcher:" + container.getId() + ":" + id;
        fragment = fragmentManager.w(tag);
        if (fragment != null)
        {
            BackStackRecord transaction2 = this.curTransaction;
            // operation 7 re-attaches the fragment
            transaction2.b(new K_2(7, fragment));
        }
        else
        {
            Bundle args = new Bundle();
            // Pages are numbered from 1 in the arguments: position 0 gets current_page 1.
            args.putInt("current_page", position + 1);
            switch (position)
            {
                case 0:
                    fragment = this.welcomePage;
                    break;
                case 1:
                    fragment = this.aboutPage;
                    break;
                default:
                    fragment = this.registrationPage;
                    break;
            }
            fragment.D(args);
            // Adds the fragment under the same tag used in the lookup above, so a later
            // instantiateItem for this position finds it.
            this.curTransaction.e(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + id, 1);
        }
        // Every page other than the current primary gets the same false state that setPrimaryItem
        // gives a demoted page.
        if (fragment != this.currentPrimary)
        {
            if (fragment.C)
            {
                fragment.C = false;
            }
            fragment.E(false);
        }
        return fragment;
    }

    @Override
    public final boolean isViewFromObject(View container, Object obj)
    {
        // Identity comparison: true only when the fragment's F field is this exact view.
        return ((Fragment) obj).F == container;
    }


    @Override
    public final void setPrimaryItem(Object obj)
    {
        Fragment fragment = (Fragment) obj;
        Fragment current = this.currentPrimary;
        // Repeated calls with the same fragment do nothing; otherwise the old primary gets false
        // and then the new one gets true.
        if (fragment != current)
        {
            if (current != null)
            {
                if (current.C)
                {
                    current.C = false;
                }
                current.E(false);
            }
            if (!fragment.C)
            {
                fragment.C = true;
            }
            fragment.E(true);
            this.currentPrimary = fragment;
        }
    }

    @Override
    public final void startUpdate(ViewPager container)
    {
        // Pager ids feed the fragment tags in instantiateItem, so a pager with View.NO_ID (-1)
        // throws here.
        if (container.getId() != -1)
        {
            return;
        }
        throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
    }
}
