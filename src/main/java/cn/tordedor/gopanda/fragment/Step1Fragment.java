package cn.tordedor.gopanda.fragment;

import android.support.v4.app.Fragment;

/**
 * Step 1 of registration (by e-mail), named by RegisterActivity for showFragment(1). No code shows
 * it, so it has no view of its own.
 */
public class Step1Fragment extends Fragment {
}
