/*
 * Empty platform Fragment subclass that adds no behaviour of its own.
 */
package com.obvara.kechengbiao.yimilan.activities;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
