package extra.com;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import bueno.cut.paste.MainActivity;
import bueno.cut.paste.R;

/**
 * The exit screen the home screen opens on back when promoted apps were loaded: the apps of
 * MainActivity.appList, then "Do you want to exit?" with Yes (leave the app) and No (back home).
 */
public class Exit_Activity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_screen);
        final ArrayList<HashMap<String, String>> apps =
                MainActivity.appList != null ? MainActivity.appList : new ArrayList<HashMap<String, String>>();
        GridView appGrid = (GridView) findViewById(R.id.apps);
        appGrid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return apps.size();
            }

            public Object getItem(int position) {
                return apps.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.splash_adview_listitem, parent, false);
                HashMap<String, String> app = apps.get(position);
                ((TextView) row.findViewById(R.id.appname)).setText(app.get(MainActivity.nameKey));
                // The app icon shows the placeholder while the icon loads and if it fails. Picasso
                // throws on a blank link, so a blank one is passed as none, which shows the placeholder.
                String icon = app.get(MainActivity.iconKey);
                Picasso.with(Exit_Activity.this).load(icon == null || icon.trim().isEmpty() ? null : icon)
                        .placeholder(R.drawable.icon).error(R.drawable.icon)
                        .into((ImageView) row.findViewById(R.id.appicon));
                return row;
            }
        });
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A bad or unhandled link is ignored, as on the home screen.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).get(MainActivity.linkKey))));
                } catch (Exception ignored) {
                }
            }
        });
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Closes this screen and every screen of the app below it.
                finishAffinity();
            }
        });
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The home screen was cleared when this one opened, so it starts afresh.
                startActivity(new Intent(Exit_Activity.this, MainActivity.class));
                finish();
            }
        });
    }
}
