/*
 * Shows fragments one at a time in a single container view of an activity. hidenFragment holds the
 * fragment currently shown, which addFragment and switchFragment set, and the next add or switch
 * hides it first. Each step commits its own transaction.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class FragmentUtil {
    private Fragment hidenFragment;
    private FragmentActivity containerActivity;
    private int containerViewId;

    public FragmentUtil(FragmentActivity context, int containerViewId) {
        this.containerActivity = context;
        this.containerViewId = containerViewId;
    }

    public void addFragment(Fragment fragment) {
        if (hidenFragment != null) {
            containerActivity.getSupportFragmentManager().beginTransaction().hide(hidenFragment).commit();
            containerActivity.getSupportFragmentManager().beginTransaction().add(containerViewId, fragment).commit();
        } else {
            containerActivity.getSupportFragmentManager().beginTransaction().add(containerViewId, fragment).commit();
        }
        // The new fragment becomes the one hidden on the next add or switch.
        hidenFragment = fragment;
    }

    public void switchFragment(Fragment fragment) {
        // Does nothing until addFragment has run once. The target must already have been added,
        // because it is only shown here, never added.
        if (hidenFragment != null) {
            containerActivity.getSupportFragmentManager().beginTransaction().hide(hidenFragment).commit();
            containerActivity.getSupportFragmentManager().beginTransaction().show(fragment).commit();
            hidenFragment = fragment;
        }
    }

    public void removeFragment(Fragment fragment) {
        // Does not change hidenFragment, even when the removed fragment is the one it holds.
        if (fragment != null) {
            containerActivity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }
}
