/*
 * The launcher's buttons each start one screen through an Intent, except Open, which first asks
 * which saved file to load. Two static fields are shared across screens: density, set on every
 * onCreate, and sharedModel, which one screen fills and the next reads. Because both are static,
 * they outlive this activity and keep whatever value was last written.
 */
package com.teldevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.teldevel.fileExplorer.FileExplorer;
import com.teldevel.graph.StructureModel;
import com.teldevel.help.Help;
import com.teldevel.templates.TrussTemplates;

import java.util.ArrayList;

/**
 * The launcher. Each button starts one part of the app.
 */
public class MainMenu extends Activity {

    /**
     * Display density, read by the drawing code of nodes, rods and symbols.
     */
    public static float density = 1.0f;
    /**
     * Hands a model from the screen that made it (templates, DXF import, the editor) to the
     * screen that shows it next.
     */
    public static StructureModel sharedModel = new StructureModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until this runs, density stays 1.0, so drawing code that runs before the launcher is
        // created uses unscaled sizes.
        density = getResources().getDisplayMetrics().density;
        setContentView(R.layout.main_menu);
    }

    /**
     * Compares the clicked view's id with each button id; a view whose id matches no case does
     * nothing.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btnNewModel:
                startActivity(new Intent(this, TrussApp.class));
                break;
            case R.id.btnOpenModel:
                openSavedModel();
                break;
            case R.id.btnTemplates:
                startActivity(new Intent(this, TrussTemplates.class));
                break;
            case R.id.btnDxfImport:
                startActivity(new Intent(this, FileExplorer.class));
                break;
            case R.id.btnHelp:
                startActivity(new Intent(this, Help.class));
                break;
            case R.id.btnSettings:
                startActivity(new Intent(this, Settings.class));
                break;
        }
    }

    /**
     * Lists the models saved in the app's files; the chosen file name is the action TrussApp
     * opens.
     */
    private void openSavedModel() {
        // Declared final so the anonymous click listener can read it; the listener's which is an
        // index into this same list.
        final ArrayList<String> models = new ArrayList<String>();
        for (String file : fileList()) {
            // The suffix test is case-sensitive, so a file ending in ".T2D" is not listed.
            if (file.endsWith(".t2D")) {
                models.add(file);
            }
        }
        // With no matching files, a toast appears instead of an empty chooser and nothing is
        // started.
        if (models.isEmpty()) {
            Toast.makeText(this, R.string.no_saved_models, Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.open_model)
                .setItems(models.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MainMenu.this, TrussApp.class);
                        // The file name travels as the Intent's action string, not as an extra;
                        // TrussApp reads it from there.
                        intent.setAction(models.get(which));
                        startActivity(intent);
                    }
                })
                .show();
    }
}
