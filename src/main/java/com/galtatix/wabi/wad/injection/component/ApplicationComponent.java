/*
 * Declares the four targets this component can fill with dependencies: two activities and two
 * fragments, each through its own inject overload that DaggerApplicationComponent implements.
 */
package com.galtatix.wabi.wad.injection.component;

import com.galtatix.wabi.wad.activities.JoinBusinessIndexActivity;
import com.galtatix.wabi.wad.activities.MainActivity;
import com.galtatix.wabi.wad.fragments.CallHistoryFragment;
import com.galtatix.wabi.wad.fragments.DialerHistoryFragment;

public interface ApplicationComponent  {

    void inject(MainActivity target);

    void inject(DialerHistoryFragment target);

    void inject(CallHistoryFragment target);

    void inject(JoinBusinessIndexActivity target);
}
