/*
 * Supplies a ViewPager with three fixed pages, welcome, about and registration status, built once
 * in the constructor and reused. instantiateItem and destroyItem only queue add, attach and detach
 * operations on a FragmentTransaction held in curTransaction, which whichever call needs it first
 * begins. finishUpdate then commits that transaction at once through its FragmentManager and clears
 * it. Each page is tagged from the pager's view id and position, so an existing fragment is found
 * and re-attached instead of added twice.
 */
package app.ui3;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

public final class MainPagerAdapter extends PagerAdapter
{
    public final FragmentManager fragmentManager;
    /**
     * Null between updates; one record collects all operations of a single startUpdate to
     * finishUpdate pass.
     */
    public FragmentTransaction curTransaction = null;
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
    public final void destroyItem(ViewGroup container, int position, Object obj)
    {
        Fragment f = (Fragment) obj;
        {
            if (this.curTransaction == null)
            {
                FragmentManager fragmentManager = this.fragmentManager;
                FragmentTransaction newTransaction = fragmentManager.beginTransaction();
                this.curTransaction = newTransaction;
            }
            FragmentTransaction transaction = this.curTransaction;
            FragmentManager fragmentManager2 = f.isAdded() ? f.getParentFragmentManager() : null;
            if (fragmentManager2 != null && fragmentManager2 != this.fragmentManager)
            {
                throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + f.toString() + " is already attached to a FragmentManager.");
            }
            // detaches the fragment
            transaction.detach(f);
            // Clearing currentPrimary keeps setPrimaryItem from later passing false to a fragment
            // that has been detached.
            if (f.equals(this.currentPrimary))
            {
                this.currentPrimary = null;
            }
        }
    }

    @Override
    public final void finishUpdate(ViewGroup container)
    {
        FragmentTransaction transaction = this.curTransaction;
        if (transaction != null)
        {
            if (!this.attached)
            {
                try
                {
                    attached = true;
                    // Runs the queued operations now; the transaction may not be on the back stack.
                    transaction.commitNowAllowingStateLoss();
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
    public final Object instantiateItem(ViewGroup container, int position)
    {
        Fragment fragment;
        FragmentTransaction transaction = this.curTransaction;
        FragmentManager fragmentManager = this.fragmentManager;
        if (transaction == null)
        {
            this.curTransaction = fragmentManager.beginTransaction();
        }
        long id = (long) position;
        // For a pager with id 5 and position 2 the tag is android:switcher:5:2; startUpdate
        // rejects a pager without an id because this tag is built from it.
        String tag = "android:switcher:" + container.getId() + ":" + id;
        fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null)
        {
            FragmentTransaction transaction2 = this.curTransaction;
            // re-attaches the fragment
            transaction2.attach(fragment);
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
            fragment.setArguments(args);
            // Adds the fragment under the same tag used in the lookup above, so a later
            // instantiateItem for this position finds it.
            this.curTransaction.add(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + id);
        }
        // Every page other than the current primary gets the same false state that setPrimaryItem
        // gives a demoted page.
        if (fragment != this.currentPrimary)
        {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public final boolean isViewFromObject(View container, Object obj)
    {
        // Identity comparison: true only when the fragment's view is this exact view.
        return ((Fragment) obj).getView() == container;
    }


    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object obj)
    {
        Fragment fragment = (Fragment) obj;
        Fragment current = this.currentPrimary;
        // Repeated calls with the same fragment do nothing; otherwise the old primary gets false
        // and then the new one gets true.
        if (fragment != current)
        {
            if (current != null)
            {
                current.setMenuVisibility(false);
                current.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            this.currentPrimary = fragment;
        }
    }

    @Override
    public final void startUpdate(ViewGroup container)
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
