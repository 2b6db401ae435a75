/*
 * Shows one photo gallery as a grid, built from a JSON string, a title and a short description
 * passed in through newInstance arguments. onCreateView sets the toolbar title and shows the
 * description only when it is non-empty. It then parses the JSON into the static photoGalleryList
 * and hands that list to PhotoGalleryAdapter. Tapping a cell starts PhotoGalleryItemActivity with
 * the tapped position and the whole list, and that activity shows the same entries full screen.
 */
package gr.solvevia.plusradio.Galleries;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.MenuActivity;
import gr.solvevia.plusradio.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoGalleryFragment extends Fragment {

  static String TAG = "App";
  private static final String RESPONSEJSON = "photogallery";
  private static final String TITLEPARAM = "title";
  private static final String SHORTDESCRIPTIONPARAM = "shortdescription";

  private String photoGalleryJson;
  private String title;
  private String shortdescription;

  /**
   * Static, so it is shared by all instances and replaced each time a view is created.
   */
  static ArrayList<HashMap<String, String>> photoGalleryList;
  View view;

  public PhotoGalleryFragment() {
  }

  /**
   * Arguments go into a Bundle rather than fields so the framework can restore them when it
   * recreates the fragment.
   */
  public static PhotoGalleryFragment newInstance(String response_json, String title_str, String shortdescription_str) {

    PhotoGalleryFragment fragment = new PhotoGalleryFragment();
    Bundle args = new Bundle();
    args.putString(RESPONSEJSON, response_json);
    args.putString(TITLEPARAM, title_str);
    args.putString(SHORTDESCRIPTIONPARAM, shortdescription_str);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // With no arguments the three fields stay null.
    if (getArguments() != null) {
      photoGalleryJson = getArguments().getString(RESPONSEJSON);
      title = getArguments().getString(TITLEPARAM);
      shortdescription = getArguments().getString(SHORTDESCRIPTIONPARAM);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {

    view = inflater.inflate(R.layout.fragment_photo_gallery, container, false);
    view.setBackgroundColor(Color.parseColor(AppService.itembackground));

    MenuActivity.setTitleToolBar(AppService.applicationname, title);
    MenuActivity.hideFavoriteIcon(false);

    TextView descView = view.findViewById(R.id.desc);

    if (shortdescription.length() > 0) {
      descView.setTextColor(Color.parseColor(AppService.itemtitle));
      descView.setTextSize( 18);
      descView.setTypeface(App.font_light);
      descView.setText(shortdescription);
      descView.setVisibility(View.VISIBLE);
    }
    else {
      descView.setVisibility(View.GONE);
    }

    // The list is rebuilt on each view creation, so coming back to the fragment does not duplicate
    // entries.
    photoGalleryList = new ArrayList<HashMap<String, String>>();
    try {
      JSONObject jsonPhotoGallery = new JSONObject(photoGalleryJson);
      // The JSON is an object keyed by index strings, so for three photos the keys read are 0, 1
      // and 2. A missing index or field throws JSONException, which ends parsing and leaves the
      // grid without an adapter.
      for (int i = 0; i < jsonPhotoGallery.length(); i++) {

        JSONObject photoSingle = jsonPhotoGallery.getJSONObject(String.valueOf(i));
        HashMap<String, String> map = new HashMap<String, String>();

        String r = photoSingle.getString("url_image");
        String s = "";
        // A relative image path is prefixed with the app domain; an empty one stays empty, which
        // the adapter shows as transparent.
        if (r != null && (r.length() > 0)) {
          s = AppService.getAppDomain() + r;
        }

        map.put("title", photoSingle.getString("title"));
        map.put("url_image", s);
        photoGalleryList.add(map);
      }

      GridView gridView = (GridView) view.findViewById(R.id.gridView);
      // Tablets get three columns; other devices keep the layout's column count.
      if (App.getContext().getResources().getBoolean(R.bool.isTablet))
        gridView.setNumColumns(3);

      gridView.setAdapter(new PhotoGalleryAdapter(getActivity(), photoGalleryList));
      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

          Intent intent = new Intent(getActivity(), PhotoGalleryItemActivity.class);
          // The position travels as a string and is parsed back with Integer.parseInt by the item
          // activity; the list goes as a Serializable extra.
          intent.putExtra("position", String.valueOf(position));
          intent.putExtra("list", photoGalleryList);
          startActivity(intent);
        }
      });

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return view;
  }

  @Override
  public void onDestroy() {

    super.onDestroy();
  }

  @Override
  public void onDestroyView() {

    super.onDestroyView();
  }
}
