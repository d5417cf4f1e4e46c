/*
 * Lists the files saved directly in the app-named folder on external storage, sorts them by
 * last-modified time with the newest first, and shows them as thumbnails in a grid, or an
 * empty-state view when there are none. Tapping a thumbnail sends an ACTION_VIEW intent with a
 * FileProvider address, so another app can open the picture.
 */
package bueno.cut.paste;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * "My creations": the pictures the editors saved in <external storage>/<app_name>/, newest first.
 * A tap opens the picture in a viewer app.
 */
public class Gridview_Folder_Activity_folder extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_grid);
        setTitle("My creations");
        final ArrayList<File> pictures = new ArrayList<>();
        File[] saved = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        // listFiles gives null when the folder is missing: nothing saved yet.
        if (saved != null) {
            for (File file : saved) {
                // Only plain files are kept, so a subfolder never reaches the thumbnail adapter.
                if (file.isFile()) {
                    pictures.add(file);
                }
            }
        }
        Collections.sort(pictures, new Comparator<File>() {
            public int compare(File first, File second) {
                // Comparing second to first gives descending order: a file modified at 2000 ms
                // sorts before one modified at 1000 ms.
                return Long.compare(second.lastModified(), first.lastModified());
            }
        });
        findViewById(R.id.empty).setVisibility(pictures.isEmpty() ? View.VISIBLE : View.GONE);
        GridView grid = (GridView) findViewById(R.id.grid);
        // The adapter holds this same sorted list, so the click handler's position picks the
        // matching file.
        grid.setAdapter(new FileListAdapter(this, pictures));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The viewer reads the file through the FileProvider, with a read grant.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws.
                intent.setDataAndType(FileProvider.getUriForFile(Gridview_Folder_Activity_folder.this,
                        "bueno.cut.paste.provider", pictures.get(position)), "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Gridview_Folder_Activity_folder.this, "No app found to open pictures", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
