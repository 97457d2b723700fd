/*
 * Supplies the pages of a ViewPager, one per game mode. The page count is the length of
 * MODE_ICONS, and each page is a new ModeFragment that receives its position as an argument. When
 * its view is built, the fragment reads that position back and uses it as the index into both the
 * mode_names string array and MODE_ICONS.
 */
package com.lanvovo.warstratego;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Pages des 4 modes de jeu, dans l'ordre des tabs : solo, multijoueurs, Wi-Fi, Bluetooth.
 */
public class CustomPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Its length sets getCount. mode_names needs at least as many entries, because onCreateView
	 * indexes both arrays with the same position and would throw ArrayIndexOutOfBoundsException
	 * otherwise.
	 */
	private static final int[] MODE_ICONS = {R.drawable.ic_solo, R.drawable.ic_multi, R.drawable.ic_wifi,
		R.drawable.ic_bluetooth};

	public CustomPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		ModeFragment fragment = new ModeFragment();
		Bundle args = new Bundle();
		args.putInt(ModeFragment.ARG_MODE, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return MODE_ICONS.length;
	}

	/**
	 * Page d'un mode de jeu : son icône et son nom.
	 */
	public static class ModeFragment extends Fragment {

		static final String ARG_MODE = "mode";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			int mode = getArguments().getInt(ARG_MODE);
			TextView view = new TextView(getActivity());
			view.setGravity(Gravity.CENTER);
			view.setText(getResources().getStringArray(R.array.mode_names)[mode]);
			view.setCompoundDrawablesWithIntrinsicBounds(0, MODE_ICONS[mode], 0, 0);
			return view;
		}
	}
}
