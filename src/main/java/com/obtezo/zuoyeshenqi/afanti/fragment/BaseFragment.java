/*
 * Base fragment that forwards progress-dialog requests to a hosting BackActionBarActivity and
 * reports pause and resume to AnalyticsUtils, identifying itself by its simple class name.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.support.v4.app.Fragment;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;

import unnamed.AnalyticsUtils;
import unnamed.Logger;
import unnamed.Trackable;

public class BaseFragment extends Fragment implements Trackable {
    /**
     * If the host is not a BackActionBarActivity, the cast throws and the exception is only
     * logged; a detached fragment with a null activity does nothing.
     */
    public void dismissProgress() {
        try {
            BackActionBarActivity activity = (BackActionBarActivity) getActivity();
            if (activity != null) {
                activity.dismissProgress();
            }
        } catch (Exception e) {
            Logger.verbose(getPageName(), "dismissProgress, error "+e);
        }
    }

    public void showProgress(String progressText) {
        try {
            BackActionBarActivity activity = (BackActionBarActivity) getActivity();
            if (activity != null) {
                activity.showProgress(progressText);
            }
        } catch (Exception e) {
            Logger.verbose(getPageName(), "showProgressDialog, error "+e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtils.trackPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.trackResume(this);
    }

    /**
     * Subclasses are reported under their own name, e.g. HomeFragment yields "HomeFragment".
     */
    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }
}
