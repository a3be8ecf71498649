/*
 * Drives the main screen's navigation drawer. It wires each drawer button to a presenter call, a
 * toast or a swap of the fragment in R.id.container, and it opens or closes the start-side drawer.
 * Every swap goes through replaceFragment, which uses the tag main_fragment and skips the swap
 * when a fragment of the same class already holds that tag.
 */
package com.dev.vpn.luxuryvpn.presentation.ui.main.drawer;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dev.vpn.luxuryvpn.R;
import com.dev.vpn.luxuryvpn.presentation.mvp.main.MainPresenter;
import com.dev.vpn.luxuryvpn.presentation.ui.main.help.HelpFragment;
import com.dev.vpn.luxuryvpn.presentation.ui.main.share.ShareFragment;
import com.dev.vpn.luxuryvpn.presentation.ui.main.speedtest.SpeedTestFragment;
import com.dev.vpn.luxuryvpn.presentation.ui.main.vpn.VpnFragment;

public class DrawerWrapper {

    private DrawerLayout drawerLayout;
    private MainPresenter presenter;
    private FragmentManager fragmentManager;
    private boolean premium;
    private TextView premiumTitle;
    private View premiumButton;

    public DrawerWrapper(DrawerLayout drawerLayout, MainPresenter presenter, FragmentManager fragmentManager, boolean premium) {
        this.drawerLayout = drawerLayout;
        this.presenter = presenter;
        this.fragmentManager = fragmentManager;
        this.premium = premium;

        // Both views are looked up inside the drawer layout, so it must contain these ids, or the
        // listener calls below fail with a NullPointerException.
        premiumTitle = this.drawerLayout.findViewById(R.id.premium_title);
        premiumButton = this.drawerLayout.findViewById(R.id.btn_get_premium);

        premiumButton.setOnClickListener(this::onPremiumClick);
        this.drawerLayout.findViewById(R.id.btn_vpn_apps).setOnClickListener(this::onVpnAppsClick);
        this.drawerLayout.findViewById(R.id.btn_share).setOnClickListener(this::onShareClick);
        this.drawerLayout.findViewById(R.id.btn_main).setOnClickListener(this::onMainClick);
        this.drawerLayout.findViewById(R.id.btn_help).setOnClickListener(this::onHelpClick);
        this.drawerLayout.findViewById(R.id.btn_speedtest).setOnClickListener(this::onSpeedTestClick);

        // Show the VPN screen at start unless it is already shown.
        VpnFragment firstFragment = new VpnFragment();
        if (isFragmentChangeNeeded(firstFragment))
            replaceFragment(firstFragment, false);
    }

    private void onPremiumClick(View v) {
        drawerLayout.closeDrawers();

        presenter.openBuyPremium();
    }

    private void onVpnAppsClick(View v) {
        // This tap does not navigate and does not close the drawer; it only shows a short toast.
        Toast.makeText(drawerLayout.getContext(), "Coming soon!", Toast.LENGTH_SHORT).show();
    }

    private void onShareClick(View v) {
        ShareFragment fragment = new ShareFragment();
        // Share, Help and Speed test are added to the back stack and the VPN screen is not, so
        // Back from one of them returns to the screen shown before it.
        replaceFragment(fragment, true);
    }

    private void onMainClick(View v) {
        VpnFragment fragment = new VpnFragment();
        replaceFragment(fragment, false);
    }

    private void onHelpClick(View v) {
        HelpFragment fragment = new HelpFragment();
        replaceFragment(fragment, true);
    }

    private void onSpeedTestClick(View v) {
        SpeedTestFragment fragment = new SpeedTestFragment();
        replaceFragment(fragment, true);
    }

    //********************************** Public methods ***********************************************

    public final void setPremium(boolean value) {
        premium = value;

        // INVISIBLE rather than GONE hides the button but keeps its space in the drawer layout.
        premiumButton.setVisibility(premium ? View.INVISIBLE : View.VISIBLE);
        premiumTitle.setText(premium ? "You already have Premium Access" : "Get the Premium Access");
    }

    public final void openDrawer() {
        // START is resolved from the layout direction, so in a right-to-left layout this finds the
        // right-hand drawer.
        View drawer = findDrawerWithGravity(GravityCompat.START);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity START");
        }

        drawerLayout.openDrawer(drawer);
    }

    public final boolean closeDrawerIfOpen() {
        View drawer = findDrawerWithGravity(GravityCompat.START);
        // Returns false both when no start drawer exists and when it is already closed.
        if (drawer != null && drawerLayout.isDrawerOpen(drawer)) {
            drawerLayout.closeDrawers();
            return true;
        }

        return false;
    }

    //********************************** Private methods **********************************************

    private void replaceFragment(Fragment fragment, boolean addToBackStack) {
        // When no swap is needed, no transaction is made, but the drawer is still closed at the
        // end.
        if (isFragmentChangeNeeded(fragment)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, fragment, "main_fragment");

            if (addToBackStack)
                transaction.addToBackStack(null);

            transaction.commit();
        }

        drawerLayout.closeDrawers();
    }

    private boolean isFragmentChangeNeeded(Fragment fragment) {
        if (fragmentManager != null) {
            Fragment currentFragment = fragmentManager.findFragmentByTag("main_fragment");
            // Only the class is compared. Tapping Help while a HelpFragment is shown gives false,
            // and tapping it while a SpeedTestFragment is shown gives true. A null manager or no
            // tagged fragment also gives true.
            if (currentFragment != null && currentFragment.getClass() == fragment.getClass()) {
                return false;
            }
        }

        return true;
    }

    private View findDrawerWithGravity(int gravity) {
        int side = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(drawerLayout));
        for (int i = 0; i < drawerLayout.getChildCount(); i++) {
            View child = drawerLayout.getChildAt(i);
            int childGravity = ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity;
            // Each child's gravity is made absolute with that child's own direction and masked to
            // horizontal bits. A content child with no gravity gives 0 and never matches, and the
            // first match wins.
            if ((GravityCompat.getAbsoluteGravity(childGravity, ViewCompat.getLayoutDirection(child)) & Gravity.HORIZONTAL_GRAVITY_MASK) == side) {
                return child;
            }
        }
        return null;
    }
}
