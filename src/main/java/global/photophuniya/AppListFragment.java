/*
 * Puts the promoted apps in a list that lives inside a drawer and passes taps on to the host
 * activity. onAttach takes the host as the OnItemSelectedListener. setUpDrawer must run before
 * openDrawer or any tap, because both use the drawer layout and drawer view it stores. A tap
 * closes the drawer first and only then reports the tapped row's position.
 */
package global.photophuniya;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

/**
 * The list of promoted apps in the home screen's drawer. A tap closes the drawer and hands the
 * row's position to the host activity.
 */
public class AppListFragment extends ListFragment {
    private OnItemSelectedListener listener;
    private DrawerLayout drawerLayout;
    private View drawerView;

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnItemSelectedListener; any other context makes this
        // cast throw ClassCastException.
        listener = (OnItemSelectedListener) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);
    }

    public void setUpDrawer(int fragmentId, DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        drawerView = getActivity().findViewById(fragmentId);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(drawerView);
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        drawerLayout.closeDrawer(drawerView);
        listener.onItemSelected(position);
    }
}
