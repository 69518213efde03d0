/*
 * Runs the truss editor screen. It builds the layout, one dialog controller per editing action,
 * and three list adapters over the shared StructureModel's node, rod and material lists. Confirmed
 * dialogs come back through onDialogClicked, which checks the input, changes the model in place,
 * records a matching undo command with commandHistoryRunner and refreshes the adapters. The model
 * is written with Java serialization to private app files, including a "tmp" session file on each
 * pause that onResume reads back first. Solving and text results run on worker threads behind a
 * progress dialog, and btnClick switches the ModelView between model, deformation, force and
 * stress views.
 */
package com.teldevel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.teldevel.dialog.BaseDialog;
import com.teldevel.dialog.DialogActivity;
import com.teldevel.dialogs.LoadDialog;
import com.teldevel.dialogs.MaterialAddDialog;
import com.teldevel.dialogs.MaterialEditDialog;
import com.teldevel.dialogs.MaterialRemoveDialog;
import com.teldevel.dialogs.NodeAddDialog;
import com.teldevel.dialogs.NodeMoveDialog;
import com.teldevel.dialogs.NodeRemoveDialog;
import com.teldevel.dialogs.OverwriteFileDialog;
import com.teldevel.dialogs.RestraintDialog;
import com.teldevel.dialogs.RodAddDialog;
import com.teldevel.dialogs.RodEditDialog;
import com.teldevel.dialogs.RodRemoveDialog;
import com.teldevel.dialogs.SaveBeforeExitDialog;
import com.teldevel.dialogs.SaveFileDialog;
import com.teldevel.dialogs.SolveDialog;
import com.teldevel.dialogs.SpringDialog;
import com.teldevel.dialogs.TemperatureLoadDialog;
import com.teldevel.graph.BandwidthReducer;
import com.teldevel.graph.NamedParameter;
import com.teldevel.graph.Node;
import com.teldevel.graph.Point;
import com.teldevel.graph.Rod;
import com.teldevel.graph.StructureModel;
import com.teldevel.undo.Command;
import com.teldevel.undo.CommandHistoryRunner;
import com.teldevel.undo.UndoHistory;
import com.teldevel.undo.commands.AddMaterialCommand;
import com.teldevel.undo.commands.AddNodeCommand;
import com.teldevel.undo.commands.AddRodCommand;
import com.teldevel.undo.commands.EditMaterialCommand;
import com.teldevel.undo.commands.EditRodCommand;
import com.teldevel.undo.commands.LoadCommand;
import com.teldevel.undo.commands.MoveNodeCommand;
import com.teldevel.undo.commands.RemoveMaterialCommand;
import com.teldevel.undo.commands.RemoveNodeCommand;
import com.teldevel.undo.commands.RemoveRodCommand;
import com.teldevel.undo.commands.RestraintCommand;
import com.teldevel.undo.commands.RodTemperatureCommand;
import com.teldevel.undo.commands.SpringCommand;
import com.teldevel.view.ModelView;
import com.teldevel.view.VizState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;

/**
 * Relies on the DialogActivity base for dialog bookkeeping. Controllers are registered through
 * registerDialog in setupDialogs, and button presses on them arrive in onDialogClicked with the
 * dialog and the pressed button.
 */
public class TrussApp extends DialogActivity {

    //dialog ids
    private static final int DIALOG_NODE_ADD = 1;
    /**
     * Ids are grouped by hundreds per menu: nodes, rods, materials, results and files. Each value
     * must stay distinct, because onDialogClicked picks its branch by dialog.getDialogId() and a
     * repeated id would send two dialogs into the same case.
     */
    private static final int DIALOG_NODE_REMOVE = 2;
    private static final int DIALOG_NODE_MOVE = 3;
    private static final int DIALOG_RESTRAINT = 4;
    private static final int DIALOG_LOAD = 5;
    private static final int DIALOG_SPRING = 6;
    private static final int DIALOG_ROD_ADD = 101;
    private static final int DIALOG_ROD_REMOVE = 102;
    private static final int DIALOG_ROD_EDIT = 103;
    private static final int DIALOG_ROD_TEMP = 104;
    private static final int DIALOG_MATERIAL_ADD = 201;
    private static final int DIALOG_MATERIAL_REMOVE = 202;
    private static final int DIALOG_MATERIAL_EDIT = 203;
    private static final int DIALOG_RESULTS = 301;
    private static final int DIALOG_SAVE_AS = 401;
    private static final int DIALOG_OVERWRITE = 402;
    private static final int DIALOG_EXIT = 403;

    /**
     * Static, so the title outlives this activity instance. onPause copies the current title here,
     * and restoreSession puts it back when it reopens the "tmp" session file. In a fresh process
     * it is still the empty string.
     */
    private static String lastTitle = "";
    //dialogs
    private NodeAddDialog nodeAddController;
    /**
     * The node-picking controllers all share nodeAdapter, so one notifyDataSetChanged after a node
     * is added or removed updates every node spinner at once.
     */
    private NodeRemoveDialog nodeRemoveController;
    private NodeMoveDialog nodeMoveController;
    private RestraintDialog restraintController;
    private LoadDialog loadController;
    private SpringDialog springController;
    private RodAddDialog rodAddController;
    private RodRemoveDialog rodRemoveController;
    private RodEditDialog rodEditController;
    private MaterialAddDialog materialAddController;
    private MaterialRemoveDialog materialRemoveController;
    private MaterialEditDialog materialEditController;
    private TemperatureLoadDialog rodTempLoadController;
    /**
     * Public and static, so they are reached through the class rather than an instance. initViews
     * replaces both with new inflations of the same scrl_results layout each time onCreate runs.
     */
    public static ScrollView resultsView;
    public static ScrollView resultsViewAlt;
    //store adapters to refresh list when model changes
    private ArrayAdapter nodeAdapter;
    /**
     * These adapters wrap the model's own lists, not copies, so they see additions and removals
     * directly. They must still be told through notifyDataSetChanged before the spinners redraw.
     */
    private ArrayAdapter rodAdapter;
    private ArrayAdapter materialAdapter;
    /**
     * Built once in onCreate over the model field. Loading never replaces that object and only
     * copies into it with copyFrom, so the solver, the adapters and the dialogs keep pointing at
     * the current model.
     */
    BandwidthReducer solver; //solves the model and holds its displacements
    /**
     * Set by the animate button just before AnimationActivity starts and cleared by the next
     * onResume. That onResume then skips reloading preferences, the draw view and the session, so
     * the model in memory is kept as it is.
     */
    protected boolean skipNextResume = false; // skips the reload when returning from the animation
    //number format for the contour legend
    DecimalFormat scientificFormat = new DecimalFormat("+0.00E0;-0.00E0");

    //final view containing the structure and results
    private ModelView drawView;


    /**
     * Looked up in initViews and again each time the deformed view is shown. btnClick hides it
     * whenever the view leaves DEFORMATIONS.
     */
    private Button animateButton;

    //Main structure model
    StructureModel model = new StructureModel();

    //click listener for the OK button of the error dialog
    private DialogClickListener dialogClickListener = new DialogClickListener(this);


    //String holders
    Formatter formatter = new Formatter();
    StringBuilder textBuilder = new StringBuilder();


    //set when the model has changed
    boolean modelChanged = false;

    //Message boxes
    private AlertDialog.Builder errorDialogBuilder;
    /**
     * Created indeterminate and not cancelable by solve and generateResults just before their
     * worker thread starts. Each call replaces the previous reference.
     */
    ProgressDialog progressDialog;

    //dialog that caused the current error message
    BaseDialog pendingAction;

    //stores most recent action
    private Command pendingCommand;
    //store the undo history
    UndoHistory undoHistory = new UndoHistory();
    /**
     * Only assigned in restoreSession, where each of its three branches makes a fresh runner with
     * an AppCommandListener. Every onDialogClicked branch that records a command goes through it.
     */
    private CommandHistoryRunner commandHistoryRunner;
    //puts each new command into undoHistory and marks the model changed
    final CommandHandler commandHandler = new CommandHandler(this);
    /**
     * Receives the solver at construction and is registered under DIALOG_RESULTS like the other
     * controllers. onDialogClicked has no branch for that id beyond the default.
     */
    SolveDialog displayController;
    /**
     * Set only by the exit dialog, just before finish(). onPause then does not write "tmp" and
     * deletes the file once isFinishing is true. A full onResume clears the flag again.
     */
    private boolean exiting = false;

    /**
     * Kept from initViews for inflating the four menu panels and both results views.
     */
    LayoutInflater layoutInflater;
    private SaveFileDialog saveAsController;

    /**
     * Created in onCreateOptionsMenu and kept so onPrepareOptionsMenu can enable and retitle them
     * each time the menu opens. That method assumes the menu has already been created.
     */
    private MenuItem undoItem;
    private MenuItem redoItem;

    /**
     * Slot 1 of this layout always holds exactly one of the four panels below. btnClick swaps
     * panels by removing the child at index 1 and adding the new panel there, so the slot must
     * never be left empty.
     */
    private LinearLayout menuLayout;
    /**
     * Inflated without a parent so each panel can be attached to and detached from menuLayout
     * repeatedly without being inflated again.
     */
    private LinearLayout nodeMenu;
    private LinearLayout rodMenu;
    private LinearLayout materialMenu;
    private LinearLayout solveMenu;


    /**
     * Shown from the save-as branch when the chosen name already exists. It carries the full file
     * name, extension included, back to the DIALOG_OVERWRITE branch.
     */
    private OverwriteFileDialog overwriteController;
    private SaveBeforeExitDialog exitController;


    /**
     * Made visible and filled with values for the stress view. btnClick hides it again with its
     * exit animation whenever another view is chosen.
     */
    private TableLayout contourLegend;


    /**
     * Read by onPause and onResume, which do none of their own work while it is true: no session
     * file is written and nothing is reloaded. Being volatile, a value written on another thread
     * is seen on the main thread.
     */
    volatile boolean locked = false;
    final Handler solveHandler = new SolveHandler(this);
    final Handler resultsHandler = new ResultsHandler(this);
    /**
     * The twelve legend TextViews, filled in this order by the stress button. The first gets the
     * model's minimum value and each next one adds one step, so with minimum -2.0 and step 0.5
     * they read -2.00E0 up to +3.50E0.
     */
    private int[] contourValueIds = {R.id.contourValue1, R.id.contourValue2, R.id.contourValue3, R.id.contourValue4, R.id.contourValue5, R.id.contourValue6, R.id.contourValue7, R.id.contourValue8, R.id.contourValue9, R.id.contourValue10, R.id.contourValue11, R.id.contourValue12};
    boolean animating = false;
    /**
     * Stays null when the "loads" preference is false, since onCreate only builds it under that
     * preference. The text results button checks for null before showing it.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must come first. Its setContentView provides the views findViewById later
        // returns, and it inflates solveMenu, which setControlsEnabled needs.
        super.onCreate(savedInstanceState);
        initViews();
        // Order matters here. solver and the three adapters must exist before createControllers
        // hands them to the dialogs, and setupDialogs can only register controllers that
        // createControllers has already built.
        solver = new BandwidthReducer(model);
        //create list adapters for dropdown menus - pass model arraylists by reference
        nodeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, model.getNodes());
        rodAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, model.getEdges());
        materialAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, model.getMaterials());
        createControllers();
        setupDialogs();
        // The "loads" preference, true when unset, decides whether any ads are set up.
        // restoreSession and the text results button read the same key.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        if (sharedPref.getBoolean("loads", true)) {
            // Create the interstitial.
            interstitialAd = new InterstitialAd(this);
            // The unit id comes from string resources, and the listener is handed this activity.
            interstitialAd.setAdUnitId(getResources().getString(R.string.intersitial_ad_unit_id));
            interstitialAd.setAdListener(new InterstitialAdListener(this)); //create listener

            //Request for full screen ad to display when switching to results view
            requestInterstitialAd();
        }
    }

    /**
     * Builds one request that marks the emulator and a fixed set of devices as test devices, then
     * starts loading the interstitial. Precondition: interstitialAd must already exist, which
     * onCreate ensures by calling this only inside the "loads" branch after creating it.
     */
    final void requestInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("EA9FB86D3E32928087EFCB676FF76164")
                .addTestDevice("CCC360D4A68C1124E83F601516112C4C")
                .addTestDevice("A4839CDC955C865B23C7C49031B1D160")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Chooses the model to show in a fixed order. A "tmp" session file left by onPause wins. Next
     * comes the intent action, which names either a saved file or the shared generated model.
     * Otherwise an empty untitled model is shown. Every branch installs a new
     * CommandHistoryRunner, and the draw view is then bound to the model and zoomed to fit it.
     */
    private void restoreSession() {
        // "tmp" is checked before the intent, so a pending session file is reopened even when the
        // activity was started to open a named file.
        String tempModelFile = Arrays.asList(fileList()).contains("tmp") ? "tmp" : null;
        String openModelFile = getIntent().getAction();
        if (tempModelFile != null) {
            loadModel(tempModelFile);
            // The adapters were built over the model's lists, so they are told to redraw after the
            // load changes what those lists hold.
            nodeAdapter.notifyDataSetChanged();
            rodAdapter.notifyDataSetChanged();
            materialAdapter.notifyDataSetChanged();
            setTitle(lastTitle);
            commandHistoryRunner = new CommandHistoryRunner();
            commandHistoryRunner.setListener(new AppCommandListener(this));
        } else if (openModelFile != null) {
            // "Generated Model" is a reserved action value. Instead of reading a file, the model
            // is copied from the static MainMenu.sharedModel.
            if (openModelFile.equals("Generated Model")) {
                setTitle("Untitled");
                model.copyFrom(MainMenu.sharedModel);
            } else {
                loadModel(openModelFile);
                // The title is the file name cut at ".t2D", so "Bridge.t2D" split on the escaped
                // pattern gives "Bridge". A name with no ".t2D" is kept whole.
                String modelNameNoExtension = openModelFile.split("\\.t2D")[0];
                setTitle(modelNameNoExtension);
            }
            commandHistoryRunner = new CommandHistoryRunner();
            commandHistoryRunner.setListener(new AppCommandListener(this));
        } else {
            setTitle("Untitled");
            commandHistoryRunner = new CommandHistoryRunner();
            commandHistoryRunner.setListener(new AppCommandListener(this));
        }
        // createDrawView has just made a new ModelView, so it must be given the model and fitted
        // to it on every full resume.
        drawView.setModel(model);
        drawView.fitToModel();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The banner area is only made visible when ads are enabled. Its request marks the same
        // test devices as the interstitial request.
        if (sharedPref.getBoolean("loads", true)) {
            findViewById(R.id.lay_plate).setVisibility(View.VISIBLE); //show the ad lay
            //request a banner ad
            AdView adView = (AdView) findViewById(R.id.adViewPanel);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("EA9FB86D3E32928087EFCB676FF76164")
                    .addTestDevice("CCC360D4A68C1124E83F601516112C4C")
                    .addTestDevice("A4839CDC955C865B23C7C49031B1D160")
                    .build();
            adView.setAdListener(new AdViewListener(this, adView));
            adView.loadAd(adRequest); //request new banner ad for the panel
        }
        // Stores the screen density in the static MainMenu.density for use outside this activity.
        MainMenu.density = this.getResources().getDisplayMetrics().density;
    }


    /**
     * Builds the views once per onCreate. The menu panels and both results views are inflated
     * without a parent so they can be added and removed later. The node panel goes into slot 1 of
     * menuLayout as the starting menu.
     */
    private void initViews() {
        setContentView(R.layout.main);
        contourLegend = (TableLayout) findViewById(R.id.contour_legend);
        animateButton = (Button) findViewById(R.id.btn_animate);
        layoutInflater = getLayoutInflater();
        menuLayout = (LinearLayout) findViewById(R.id.menuLayout);
        nodeMenu = (LinearLayout) layoutInflater.inflate(R.layout.linlay_node_menu, null);
        rodMenu = (LinearLayout) layoutInflater.inflate(R.layout.linlay_rod_menu, null);
        materialMenu = (LinearLayout) layoutInflater.inflate(R.layout.linlay_material_menu, null);
        solveMenu = (LinearLayout) layoutInflater.inflate(R.layout.linlay_solve_menu, null);
        // Must follow the inflation of solveMenu, which setControlsEnabled walks.
        setControlsEnabled(false); // disable controls
        // Index 1 places the panel after the first child of menuLayout. Every menu button later
        // removes and refills this same index.
        menuLayout.addView(nodeMenu, 1);
        resultsView = (ScrollView) layoutInflater.inflate(R.layout.scrl_results, null); // main results view

        resultsViewAlt = (ScrollView) layoutInflater.inflate(R.layout.scrl_results, null);
        // A single builder is reused for every error. Each caller sets a new message and OK button
        // before calling show, so nothing from the previous error carries over except the title
        // and icon.
        errorDialogBuilder = new AlertDialog.Builder(this); //dialog to show errors to user
        errorDialogBuilder.setTitle(R.string.error);
        errorDialogBuilder.setIcon(R.drawable.ic_dialog_error);
        errorDialogBuilder.create();
    }


    /**
     * Reads one serialized StructureModel from a private file and copies it into the existing
     * model, so every holder of that object sees the loaded data. On any failure the exception is
     * only logged and copyFrom is not reached, so the model keeps whatever it held before.
     */
    private void loadModel(String inFile) {
        try {
            ObjectInputStream input = new ObjectInputStream(openFileInput(inFile));
            model.copyFrom((StructureModel) input.readObject());
            input.close();
        } catch (StreamCorruptedException e) {
            Log.d("Exeption", e.toString());
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.d("Exeption", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("Exeption", e.toString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.d("Exeption", e.toString());
        }
    }

    /**
     * modelChanged is set elsewhere. This method reacts once per set flag: it clears the flag,
     * shows a short notice and disables the result controls, so results from an earlier solve
     * cannot be viewed for a changed model. With the flag false it does nothing.
     */
    private void onModelChanged() {
        if (modelChanged) {
            modelChanged = false;
            Toast.makeText(this, R.string.static_model_changed, Toast.LENGTH_SHORT).show();
            setControlsEnabled(false);
        }
    }

    /**
     * The loop starts at index 1, so child 0 of the solve menu is never touched by this method
     * while the others follow isEnabled.
     */
    void setControlsEnabled(boolean isEnabled) {
        //enable or disable every control of the solve menu except the first one
        for (int i = 1; i < solveMenu.getChildCount(); i++) {
            solveMenu.getChildAt(i).setEnabled(isEnabled);
        }
    }


    /**
     * Every pause writes the model to "tmp" unless the exit prompt was answered, and keeps the
     * title in lastTitle for restoreSession. When the activity is finishing after the exit prompt,
     * the session file is deleted, so the next start opens a named file or a blank model instead.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!locked) {
            if (!exiting) {
                saveModel("tmp");
            }
            lastTitle = String.valueOf(getTitle());
            //remove session file if app is closing after the exit prompt
            if (isFinishing() && exiting) {
                File tempModelFile = getFileStreamPath("tmp");
                if (tempModelFile != null) {
                    tempModelFile.delete();
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back opens the save-before-exit prompt instead of leaving directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitController.show();
        }
        // Returning false reports every key release, Back included, as not handled by this method.
        return false;
    }

    /**
     * A full reload runs in this order because each step needs the one before. Preferences set the
     * static display flags and grid spacing the new ModelView draws with, and restoreSession needs
     * that view to bind the model. Afterwards no change is pending, and the result controls are
     * disabled because nothing has been solved for the loaded model yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!locked) {
            if (skipNextResume) {
                skipNextResume = false;
            } else {
                loadPreferences();
                createDrawView();
                restoreSession();
                modelChanged = false;
                setControlsEnabled(false);
                exiting = false;
            }
        }
    }

    /**
     * Removes the previous ModelView first, so relDrawArea holds only one draw view however many
     * times onResume reloads.
     */
    private void createDrawView() {
        RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.relDrawArea);
        if (drawView != null) {
            parentLayout.removeView(drawView);
        }
        drawView = new ModelView(this);
        parentLayout.addView(drawView);
    }


    /**
     * Copies the user's settings into static fields of ModelView, Node and Rod, so each applies to
     * every view, node and rod at once. Grid spacing defaults to "20" when unset. An empty value
     * gives 5 and a positive number is used as is. Zero or a negative value is replaced by "1"
     * both in the preferences and in the view, so "-3" becomes 1.
     */
    private void loadPreferences() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //grid spacing
        String stringPref = sharedPref.getString(getString(R.string.pref_editxt_grid_spacing), "20");
        if (stringPref.length() == 0) {
            ModelView.gridSpacing = 5;
        } else if (Float.valueOf(stringPref) > 0.0f) {
            ModelView.gridSpacing = Float.valueOf(stringPref);
        } else {
            sharedPref.edit().putString(getString(R.string.pref_editxt_grid_spacing), "1").commit();
            ModelView.gridSpacing = 1f;
        }


        //pref checkboxes
        Node.showNumbers = sharedPref.getBoolean(getString(R.string.pref_chkbox_node_number), false);
        // These display flags default to false, so none of these extras is drawn until it is
        // switched on in the settings.
        Node.showCoordinates = sharedPref.getBoolean(getString(R.string.pref_chkbox_node_coordinates), false);
        Node.showReactions = sharedPref.getBoolean(getString(R.string.pref_chkbox_nodal_load_values), false);
        Rod.showNumber = sharedPref.getBoolean(getString(R.string.pref_chkbox_rod_number), false);
        Rod.showSection = sharedPref.getBoolean(getString(R.string.pref_chkbox_rod_material), false);
        Rod.showForces = sharedPref.getBoolean(getString(R.string.pref_chkbox_rod_axes), false);
        Rod.showTheta = sharedPref.getBoolean(getString(R.string.pref_chkbox_rod_loads), false);
    }

    //instantiate dialog controllers
    private void createControllers() {
        // Each controller gets its id and the adapters for the lists its spinners pick from. The
        // rod add dialog needs both node and material lists, the rod edit dialog all three, and
        // the remove dialogs the list they pick from.
        nodeAddController = new NodeAddDialog(this, DIALOG_NODE_ADD);
        nodeRemoveController = new NodeRemoveDialog(this, DIALOG_NODE_REMOVE, nodeAdapter);
        nodeMoveController = new NodeMoveDialog(this, DIALOG_NODE_MOVE, nodeAdapter);
        restraintController = new RestraintDialog(this, DIALOG_RESTRAINT, nodeAdapter);
        loadController = new LoadDialog(this, DIALOG_LOAD, nodeAdapter);
        springController = new SpringDialog(this, DIALOG_SPRING, nodeAdapter);
        rodAddController = new RodAddDialog(this, DIALOG_ROD_ADD, nodeAdapter, materialAdapter);
        rodRemoveController = new RodRemoveDialog(this, DIALOG_ROD_REMOVE, rodAdapter);
        rodEditController = new RodEditDialog(this, DIALOG_ROD_EDIT, rodAdapter, nodeAdapter, materialAdapter);
        rodTempLoadController = new TemperatureLoadDialog(this, DIALOG_ROD_TEMP, rodAdapter);
        materialAddController = new MaterialAddDialog(this, DIALOG_MATERIAL_ADD);
        materialRemoveController = new MaterialRemoveDialog(this, DIALOG_MATERIAL_REMOVE, materialAdapter);
        materialEditController = new MaterialEditDialog(this, DIALOG_MATERIAL_EDIT, materialAdapter);
        // The results controller is the only one given the solver.
        displayController = new SolveDialog(this, DIALOG_RESULTS, solver);
        saveAsController = new SaveFileDialog(this, DIALOG_SAVE_AS);
        overwriteController = new OverwriteFileDialog(this, DIALOG_OVERWRITE);
        exitController = new SaveBeforeExitDialog(this, DIALOG_EXIT);
    }




    /**
     * Item ids FIRST to FIRST+3 are the cases onOptionsItemSelected switches on, so their order
     * here fixes which action each item runs.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        undoItem = menu.add(Menu.NONE, Menu.FIRST, Menu.FIRST, "Undo");
        undoItem.setIcon(R.drawable.ic_menu_undo);
        redoItem = menu.add(Menu.NONE, Menu.FIRST + 1, Menu.FIRST + 1, "Redo");
        redoItem.setIcon(R.drawable.ic_menu_redo);
        MenuItem item = menu.add(Menu.NONE, Menu.FIRST + 2, Menu.FIRST + 2, R.string.save);
        item.setIcon(R.drawable.ic_menu_save);
        item = menu.add(Menu.NONE, Menu.FIRST + 3, Menu.FIRST + 3, R.string.save_as);
        item.setIcon(R.drawable.ic_menu_save);
        return true;
    }

    /**
     * Each time the menu opens, Undo and Redo are enabled from the history's stacks and their
     * titles show the next action's text, as in "Undo:" followed by getUndoText(). A title is only
     * rewritten while its action is available.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // disable undo if undo stack empty

        undoItem.setEnabled(undoHistory.canUndo());
        if (undoHistory.canUndo())
            undoItem.setTitle("Undo:" + undoHistory.getUndoText());
        // disable redo if redo stack empty
        redoItem.setEnabled(undoHistory.canRedo());
        if (undoHistory.canRedo())
            redoItem.setTitle("Redo:" + undoHistory.getRedoText());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Undo and redo change the model, so any shown results view is dropped back to MODEL. When
        // the view is already in MODEL, it is only invalidated to redraw the changed model.
        // onModelChanged then disables the result controls if a change was flagged.
        switch (item.getItemId()) {
            case Menu.FIRST:
                undoHistory.undo();
                onModelChanged();
                if (drawView.getVizState() != VizState.MODEL) {
                    drawView.setVizState(VizState.MODEL);
                } else {
                    drawView.invalidate();
                }
                break;
            case Menu.FIRST + 1:
                undoHistory.redo();
                onModelChanged();
                if (drawView.getVizState() != VizState.MODEL) {
                    drawView.setVizState(VizState.MODEL);
                } else {
                    drawView.invalidate();
                }
                break;
            case Menu.FIRST + 2:
                //Save command
                String fileName = (String) getTitle() + ".t2D";
                // Save writes under the current title plus ".t2D", so an untitled model is saved
                // as "Untitled.t2D" without asking for a name.
                saveModel(fileName);
                break;
            case Menu.FIRST + 3:
                //SaveAs command
                String title = (String) getTitle();
                // The save-as dialog starts with the current title as its suggested name.
                saveAsController.setFileName(title);
                saveAsController.show();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * One click handler for the buttons of all four menu panels, chosen by view id. Whatever was
     * clicked, the checks after the switch hide the contour legend outside the stress view and the
     * animate button outside the deformed view.
     */
    public void btnClick(View view) {

        switch (view.getId()) {
            case R.id.btnMaterialAdd:
                materialAddController.show();
                break;
            case R.id.btnMaterialRemove:
                materialRemoveController.show();
                break;
            case R.id.btnMaterialEdit:
                materialEditController.show();
                break;
            case R.id.btnNodeAdd:
                nodeAddController.show();
                break;
            case R.id.btnNodeRemove:
                nodeRemoveController.show();
                break;
            case R.id.btnNodeMove:
                nodeMoveController.show();
                break;
            case R.id.btnRestraint:
                restraintController.show();
                break;
            case R.id.btnLoads:
                loadController.show();
                break;
            case R.id.btnSprings:
                springController.show();
                break;
            case R.id.btnRodAdd:
                rodAddController.show();
                break;
            case R.id.btnRodRemove:
                rodRemoveController.show();
                break;
            case R.id.btnRodEdit:
                rodEditController.show();
                break;
            case R.id.btnRodTemperatureLoad:
                rodTempLoadController.show();
                break;
            case R.id.btnSolveRun: // Solve the model
                solve();
                break;
            case R.id.btnDeformed://draw deformed shape on top of the model
                // Each node takes its displacement values and scaled offsets from the solver
                // before the view switches, so the deformed drawing uses the solver's current
                // displacements.
                for (Node node : model.getNodes()) {
                    node.updateCurveValues(solver.getDisplacement());
                    node.updateCurveOffsets(solver.getScaledDisplacement());
                }
                drawView.setVizState(VizState.DEFORMATIONS);
                // Looked up again here before it is raised above the draw view and faded in.
                animateButton = (Button) findViewById(R.id.btn_animate);
                animateButton.bringToFront();
                animateButton.setVisibility(View.VISIBLE);
                animateButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.animate_button_fadein));
                break;
            case R.id.btnDiagrams://draw internal forces
                drawView.setVizState(VizState.FORCES);
                break;
            case R.id.btnStress:
                drawView.setVizState(VizState.STRESS);
                contourLegend.bringToFront();
                // The legend starts at the model's minimum value and rises by one step per row.
                // The loop below fills all twelve rows in order.
                double contourValue = model.getMinValue();
                double step = model.getStep();
                for (int i = 0; i < contourValueIds.length; i++) {
                    ((TextView) findViewById(contourValueIds[i])).setText(scientificFormat.format(contourValue));
                    contourValue += step;
                }
                contourLegend.setVisibility(View.VISIBLE);
                contourLegend.startAnimation(AnimationUtils.loadAnimation(this, R.anim.contour_anim));
                break;
            case R.id.btnTextResults: //create text results
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
                // With ads enabled and an interstitial loaded, the results come once it closes.
                // Otherwise (ads off, or none loaded or created yet) generateResults runs directly.
                if (sharedPref.getBoolean("loads", true) && interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    generateResults();
                }
                break;
            case R.id.btnNode:
                drawView.setVizState(VizState.MODEL);
                // Swaps the panel in slot 1 of menuLayout. The old panel is detached before the
                // new one is added at the same index.
                menuLayout.removeViewAt(1);
                menuLayout.addView(nodeMenu, 1);
                break;
            case R.id.btnRod:
                drawView.setVizState(VizState.MODEL);
                menuLayout.removeViewAt(1);
                menuLayout.addView(rodMenu, 1);
                break;
            case R.id.btnMaterial:
                drawView.setVizState(VizState.MODEL);
                menuLayout.removeViewAt(1);
                menuLayout.addView(materialMenu, 1);
                break;
            case R.id.btnSolve:
                menuLayout.removeViewAt(1);
                menuLayout.addView(solveMenu, 1);
                break;
            case R.id.btn_animate:
                //open the animation activity for the current model
                skipNextResume = true;
                // Assigns this model object itself, not a copy, so the animation activity works on
                // the same instance. skipNextResume keeps onResume from reloading over it on
                // return.
                MainMenu.sharedModel = model; //pass the model to animation activity
                Intent intent = new Intent(TrussApp.this, AnimationActivity.class);
                startActivity(intent); //Start animated deformations activity
                break;
        }
        // Runs after every button. Leaving the stress view fades the legend out and removes it
        // from the layout.
        if (drawView.getVizState() != VizState.STRESS && contourLegend.getVisibility() == View.VISIBLE) {
            contourLegend.startAnimation(AnimationUtils.loadAnimation(this, R.anim.contour_anim2));
            contourLegend.setVisibility(View.GONE);

        }
        if (drawView.getVizState() != VizState.DEFORMATIONS && animateButton.getVisibility() == View.VISIBLE) {
            animateButton.setVisibility(View.GONE);
        }
    }


    /**
     * Called from onCreate after createControllers, because each controller registered here must
     * already exist. All seventeen controllers are registered.
     */
    @Override
    protected void setupDialogs() {
        registerDialog(nodeAddController);
        registerDialog(nodeRemoveController);
        registerDialog(nodeMoveController);
        registerDialog(restraintController);
        registerDialog(loadController);
        registerDialog(springController);
        registerDialog(rodAddController);
        registerDialog(rodRemoveController);
        registerDialog(rodEditController);
        registerDialog(rodTempLoadController);
        registerDialog(materialAddController);
        registerDialog(materialRemoveController);
        registerDialog(materialEditController);
        registerDialog(displayController);
        registerDialog(saveAsController);
        registerDialog(overwriteController);
        registerDialog(exitController);
    }


    /**
     * Applies a confirmed dialog to the model. Most branches act only on the positive button: they
     * validate the input, check it against the model, make the change, record an undo command
     * through commandHistoryRunner, refresh the matching adapter and call onModelChanged. A
     * rejected input instead shows the shared error dialog, with pendingAction remembering which
     * dialog caused it. The exit branch also acts on other buttons, and every call ends by
     * invalidating the draw view.
     */
    @Override
    public void onDialogClicked(BaseDialog dialog, int which) {
        switch (dialog.getDialogId()) {
            case DIALOG_NODE_ADD:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (nodeAddController.isValid()) {
                        // The node is built from the dialog's two coordinates and checked for
                        // uniqueness before it enters the model, so a node at an existing position
                        // is never added.
                        Node newNode = new Node(true, true, new Point(nodeAddController.getCoordinates()[0], nodeAddController.getCoordinates()[1]));
                        if (model.isNodeUnique(newNode)) {
                            model.addNode(newNode);
                            // The command is made after addNode and stores the node's number as it
                            // stands at that point.
                            pendingCommand = new AddNodeCommand(model, newNode, newNode.getNumber(), nodeAdapter);
                            commandHistoryRunner.addCommand(pendingCommand);
                            nodeAdapter.notifyDataSetChanged();
                            onModelChanged();
                        } else {
                            errorDialogBuilder.setMessage(getResources().getString(R.string.errModel_COINCIDENT_NODES));
                            // pendingAction names the dialog that caused this error. The same
                            // three steps repeat in every error branch below.
                            pendingAction = dialog;
                            errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                            errorDialogBuilder.show();
                        }
                    } else {
                        errorDialogBuilder.setMessage(nodeAddController.getErrorMessage());
                        pendingAction = dialog;
                        errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                        errorDialogBuilder.show();
                    }
                }
                break;

            case DIALOG_NODE_REMOVE:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // With no node selected, nothing happens and no error is shown.
                    Node node = nodeRemoveController.getSelectedNode();
                    if (node != null) {
                        // A node with rods cannot be removed; its rods must be removed first.
                        // Otherwise the error dialog explains why.
                        if (!node.hasEdges()) {
                            model.removeNode(node);
                            pendingCommand = new RemoveNodeCommand(model, node, node.getNumber(), nodeAdapter);
                            commandHistoryRunner.addCommand(pendingCommand);
                            nodeAdapter.notifyDataSetChanged();
                            onModelChanged();
                        } else {
                            errorDialogBuilder.setMessage(getResources().getString(R.string.errModel_CONNECTED_NODE));
                            pendingAction = dialog;
                            errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                            errorDialogBuilder.show();
                        }
                    }
                }
                break;

            case DIALOG_NODE_MOVE:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (nodeMoveController.isValid()) {
                        // A number that matches no node is ignored without a message.
                        Node node = model.getNodeByNumber(nodeMoveController.getNodeIndex());
                        if (node != null) {
                            // The old location is cloned before the node is moved. isNodeUnique
                            // is asked about the node at its new position, and on a clash the
                            // clone puts it back, so a rejected move leaves the model unchanged
                            // and records no command.
                            Point oldLocation = (Point) node.getPosition().clone();
                            node.setPosition(new Point(nodeMoveController.getCoordinates()[0], nodeMoveController.getCoordinates()[1]));
                            if (model.isNodeUnique(node)) {
                                // The node is already at its new position, so the command receives
                                // only the old location.
                                pendingCommand = new MoveNodeCommand(model, node, oldLocation);
                                commandHistoryRunner.addCommand(pendingCommand);
                                onModelChanged();
                            } else {
                                node.setPosition(oldLocation);
                                errorDialogBuilder.setMessage(getResources().getString(R.string.errModel_COINCIDENT_NODES));
                                pendingAction = dialog;
                                errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                                errorDialogBuilder.show();
                            }
                        }
                    } else {
                        errorDialogBuilder.setMessage(nodeMoveController.getErrorMessage());
                        pendingAction = dialog;
                        errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                        errorDialogBuilder.show();
                    }
                }
                break;

            case DIALOG_RESTRAINT:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (restraintController.getValid()) {
                        Node node = model.getNodeByNumber(restraintController.getNodeIndex());
                        if (node != null) {
                            // The restraint array is cloned so the undo state cannot be changed
                            // through the node's array. The inclined flag and angle are read
                            // before they are overwritten below, so the command can restore all
                            // three.
                            boolean[] oldRestraints = node.getRestraints().clone();
                            node.setRestraints(restraintController.getRestraints());
                            boolean oldInclined = node.isPinned();
                            double oldAngle = node.getRotation();
                            // An inclined restraint sets the pinned flag and takes the dialog's
                            // angle as rotation. Otherwise the flag is cleared and the rotation is
                            // left as it was.
                            if (restraintController.isInclined()) {
                                node.setPinned(true);
                                node.setRotation(restraintController.getInclinationAngle());
                            } else {
                                node.setPinned(false);
                            }
                            pendingCommand = new RestraintCommand(model, node, oldRestraints, oldInclined, oldAngle);
                            commandHistoryRunner.addCommand(pendingCommand);
                            onModelChanged();
                        }
                    } else {
                        errorDialogBuilder.setMessage(restraintController.getErrorMessage());
                        pendingAction = dialog;
                        errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                        errorDialogBuilder.show();
                    }
                }
                break;
            case DIALOG_LOAD:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (loadController.isValid()) {
                        Node node = model.getNodeByNumber(loadController.getNodeIndex());
                        if (node != null) {
                            // The old loads are cloned so the command keeps its own copy of the
                            // values before setForces replaces them.
                            double[] oldLoads = node.getForces().clone();
                            node.setForces(loadController.getLoadValues());
                            pendingCommand = new LoadCommand(model, node, oldLoads);
                            commandHistoryRunner.addCommand(pendingCommand);
                            onModelChanged();
                        }
                    } else {
                        errorDialogBuilder.setMessage(loadController.getErrorMessage());
                        pendingAction = dialog;
                        errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                        errorDialogBuilder.show();
                    }
                }
                break;
            case DIALOG_SPRING:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (springController.isValid()) {
                        Node node = model.getNodeByNumber(springController.getNodeIndex());
                        if (node != null) {
                            // Same pattern as the load branch: the cloned old spring values go to
                            // the command once setSprings has applied the new ones.
                            double[] oldSprings = node.getSprings().clone();
                            node.setSprings(springController.getSpringValues());
                            pendingCommand = new SpringCommand(model, node, oldSprings);
                            commandHistoryRunner.addCommand(pendingCommand);
                            onModelChanged();
                        }
                    } else {
                        errorDialogBuilder.setMessage(springController.getErrorMessage());
                        pendingAction = dialog;
                        errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                        errorDialogBuilder.show();
                    }
                }
                break;
            case DIALOG_ROD_ADD:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (rodAddController.isValid()) {
                        // The rod is built from the two nodes and the material picked in the
                        // dialog, before its uniqueness is known.
                        Rod newRod = new Rod(rodAddController.getSelectedNodes()[0], rodAddController.getSelectedNodes()[1], rodAddController.getSelectedMaterial());
                        // Uniqueness is checked before addEdge, so a duplicate rod never enters the
                        // model or the history.
                        if (model.isEdgeUnique(newRod)) {
                            model.addEdge(newRod);
                            // The command gets the two end nodes as well as the rod and its
                            // number, all taken after addEdge.
                            pendingCommand = new AddRodCommand(model, newRod, newRod.getNumber(), rodAdapter, rodAddController.getSelectedNodes()[0], rodAddController.getSelectedNodes()[1]);
                            commandHistoryRunner.addCommand(pendingCommand);
                            rodAdapter.notifyDataSetChanged();
                            onModelChanged();
                        } else {
                            // A rejected rod is detached from its two nodes, so they do not keep a
                            // reference to the duplicate.
                            newRod.detachFromNodes();
                            errorDialogBuilder.setMessage(getResources().getString(R.string.errRod_DUPLICATE_ROD));
                            pendingAction = dialog;
                            errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                            errorDialogBuilder.show();
                        }
                    } else {
                        errorDialogBuilder.setMessage(rodAddController.getErrorMessage());
                        pendingAction = dialog;
                        errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                        errorDialogBuilder.show();
                    }
                }
                break;
            case DIALOG_ROD_REMOVE:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Rod rod = rodRemoveController.getSelectedRod();
                    if (rod != null) {
                        // The command is built before removeEdge, while the rod still holds its
                        // start and end nodes for undo.
                        pendingCommand = new RemoveRodCommand(model, rod, rod.getNumber(), rodAdapter, rod.getStartNode(), rod.getEndNode());
                        model.removeEdge(rod);
                        commandHistoryRunner.addCommand(pendingCommand);
                        rodAdapter.notifyDataSetChanged();
                        onModelChanged();
                    }
                }
                break;
            case DIALOG_ROD_EDIT:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (rodEditController.isValid()) {
                        // The edit works on the model's rod object directly. The old end nodes and
                        // section are kept first, so either the command or a rejection can restore
                        // them.
                        Rod rod = model.getEdgeByNumber(rodEditController.getRodIndex());
                        Node[] oldNodes = {rod.getStartNode(), rod.getEndNode()};
                        NamedParameter oldMaterial = rod.getSection();
                        // The new end nodes are set first because isEdgeUnique checks the rod as it
                        // now stands. If it matches another rod, the old nodes are put back. The
                        // material is only changed once the edit is accepted.
                        rod.setStartNode(rodEditController.getSelectedNodes()[0]);
                        rod.setEndNode(rodEditController.getSelectedNodes()[1]);
                        if (model.isEdgeUnique(rod)) { //true: edit does not replecate another rod
                            rod.setSection(rodEditController.getSelectedMaterial());
                            pendingCommand = new EditRodCommand(model, rod, rodAdapter, oldNodes[0], oldNodes[1], oldMaterial);
                            commandHistoryRunner.addCommand(pendingCommand);
                            rodAdapter.notifyDataSetChanged();
                            onModelChanged();
                            // Runs after the new ends are accepted, so the rod's bounds match its
                            // new end nodes.
                            rod.updateBounds();
                        } else {
                            // Restoring both old ends leaves the rod as it was before the edit,
                            // since its section was never changed on this path.
                            rod.setStartNode(oldNodes[0]);
                            rod.setEndNode(oldNodes[1]);
                            rodAdapter.notifyDataSetChanged();
                            errorDialogBuilder.setMessage(getResources().getString(R.string.errRod_DUPLICATE_ROD));
                            pendingAction = dialog;
                            errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                            errorDialogBuilder.show();
                        }

                    } else {
                        errorDialogBuilder.setMessage(rodEditController.getErrorMessage());
                        pendingAction = dialog;
                        errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                        errorDialogBuilder.show();
                    }
                }
                break;

            case DIALOG_ROD_TEMP:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (rodTempLoadController.isValid()) {
                        Rod rod = model.getEdgeByNumber(rodTempLoadController.getRodIndex());
                        if (rod != null) {
                            // The previous temperature value is kept for the command before
                            // setTheta applies the dialog's value.
                            double oldTheta = rod.getTheta();
                            rod.setTheta(rodTempLoadController.getLoadValue());
                            pendingCommand = new RodTemperatureCommand(model, rod, oldTheta);
                            commandHistoryRunner.addCommand(pendingCommand);
                            onModelChanged();
                        }
                    } else {
                        errorDialogBuilder.setMessage(rodTempLoadController.getErrorMessage());
                        pendingAction = dialog;
                        errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                        errorDialogBuilder.show();
                    }
                }
                break;

            case DIALOG_MATERIAL_ADD:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (materialAddController.isValid()) {
                        String matName = materialAddController.getName();
                        if (model.isMaterialNameUnique(matName)) {
                            // A new material takes the dialog's modulus, area and coefficient. The
                            // edit branch reads the same three back through getValue, getMinimum
                            // and getStep.
                            NamedParameter newMat = new NamedParameter(matName, materialAddController.getModulus(), materialAddController.getArea(), 1.0, materialAddController.getCoefficient());
                            model.addMaterial(newMat);
                            pendingCommand = new AddMaterialCommand(model, newMat, materialAdapter);
                            commandHistoryRunner.addCommand(pendingCommand);
                            materialAdapter.notifyDataSetChanged();
                            onModelChanged();
                        } else {
                            errorDialogBuilder.setMessage(getResources().getString(R.string.errMat_DUPLICATE_MAT));
                            pendingAction = dialog;
                            errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                            errorDialogBuilder.show();
                        }
                    } else {
                        errorDialogBuilder.setMessage(materialAddController.getErrorMessage());
                        pendingAction = dialog;
                        errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                        errorDialogBuilder.show();
                    }
                }
                break;

            case DIALOG_MATERIAL_REMOVE:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    NamedParameter mat = materialRemoveController.getSelectedMaterial();
                    if (mat != null) {
                        // Removal needs two conditions, checked in this order: no rod may use the
                        // material, and it may not be the model's only one. A single unused
                        // material therefore still gives the at-least-one error.
                        if (model.isMaterialUnused(mat)) {
                            if (model.getMaterials().size() == 1) {
                                errorDialogBuilder.setMessage(getResources().getString(R.string.errMat_MAT_AT_LEAST_ONE));
                                pendingAction = dialog;
                                errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                                errorDialogBuilder.show();
                            } else {
                                model.removeMaterial(mat);
                                pendingCommand = new RemoveMaterialCommand(model, mat, materialAdapter);
                                commandHistoryRunner.addCommand(pendingCommand);
                                materialAdapter.notifyDataSetChanged();
                                onModelChanged();
                            }
                        } else {
                            errorDialogBuilder.setMessage(getResources().getString(R.string.errMat_MAT_IN_USE));
                            pendingAction = dialog;
                            errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                            errorDialogBuilder.show();
                        }
                    }
                }
                break;

            case DIALOG_MATERIAL_EDIT:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (materialEditController.isValid()) {
                        String matName = materialEditController.getName();
                        // A null name from the dialog shows the dialog's own error message and
                        // changes nothing.
                        if (matName != null) {
                            NamedParameter mat = model.getMaterialByName(matName);
                            // The three old values are saved before the setters run, so the
                            // command can put them back.
                            double oldModulus = mat.getValue();
                            double oldArea = mat.getMinimum();
                            double oldCoefficient = mat.getStep();
                            mat.setValue(materialEditController.getModulus());
                            mat.setMinimum(materialEditController.getArea());
                            mat.setStep(materialEditController.getCoefficient());
                            pendingCommand = new EditMaterialCommand(model, mat, oldModulus, oldArea, oldCoefficient);
                            commandHistoryRunner.addCommand(pendingCommand);
                            onModelChanged();
                        } else {
                            errorDialogBuilder.setMessage(materialEditController.getErrorMessage());
                            pendingAction = dialog;
                            errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                            errorDialogBuilder.show();
                        }
                    }
                }
                break;
            case DIALOG_SAVE_AS:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (saveAsController.isValid()) {
                        // The chosen name gets ".t2D" and is compared with every existing private
                        // file, so "Bridge" becomes "Bridge.t2D". A new name sets the title and
                        // saves at once. An existing one is handed to the overwrite dialog with
                        // its extension.
                        String fileName = saveAsController.getFileName() + ".t2D";
                        boolean overwrite = false;
                        String[] fileList = fileList();
                        for (String file : fileList) {
                            if (fileName.equals(file)) {
                                overwrite = true;
                            }
                        }
                        if (overwrite == false) {
                            String fileNoExt = fileName.split("\\.t2D")[0];
                            setTitle(fileNoExt);
                            saveModel(fileName);
                        } else {
                            overwriteController.setFileName(fileName);
                            overwriteController.show();
                        }
                    } else {
                        errorDialogBuilder.setMessage(saveAsController.getErrorMessage());
                        pendingAction = dialog;
                        errorDialogBuilder.setPositiveButton(R.string.btn_ok, dialogClickListener);
                        errorDialogBuilder.show();
                    }
                }
                break;
            case DIALOG_OVERWRITE:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Only a positive answer saves and retitles. Any other button leaves both the
                    // file and the title unchanged.
                    String fileName = overwriteController.getFileName();
                    String fileNoExt = fileName.split("\\.t2D")[0];
                    setTitle(fileNoExt);
                    saveModel(fileName);
                }
                break;
            case DIALOG_EXIT:
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    //Provide option to save first
                    String fileName = (String) getTitle() + ".t2D";
                    // Same naming as the Save menu item: the current title plus ".t2D".
                    saveModel(fileName);
                }
                // The activity finishes whichever button was pressed. Confirming only adds a save
                // under the current title first. exiting stops onPause from rewriting "tmp" and
                // lets it delete the file once finish() runs.
                exiting = true;
                finish();
                break;
            default:
                break;
        }
        // Runs for every dialog and every button, so the view is redrawn after any change or
        // rejection.
        drawView.invalidate();
    }

    /**
     * Serializes the whole model into a private file of that name, replacing any earlier file with
     * the same name. It serves the session file and all saves. Failures are only printed, and the
     * user sees no message.
     */
    private void saveModel(String fileName) {
        try {
            ObjectOutputStream output = new ObjectOutputStream(openFileOutput(fileName, Context.MODE_PRIVATE));
            output.writeObject(model);
            output.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks the model before solving. Fewer than two nodes gives the no-nodes error, and any node
     * without a rod gives the disconnected error listing those nodes. Only a model that passes
     * both starts a SolveThread behind a progress dialog that cannot be cancelled.
     */
    private void solve() {
        boolean tooFewNodes = model.getNodes().size() < 2;

        boolean disconnected = false;
        ArrayList<Node> unconnectedNodes = null;
        if (!tooFewNodes) {
            unconnectedNodes = new ArrayList<>();
            // Collects every node with no rod. For nodes 1, 2 and 3 with one rod from 1 to 2, only
            // node 3 is collected.
            for (Node node : model.getNodes()) {
                if (!node.hasEdges()) {
                    unconnectedNodes.add(node);
                }
            }
            disconnected = unconnectedNodes.size() > 0 && model.getNodes().size() > 1;
        }

        if (!disconnected && !tooFewNodes) {
            progressDialog = ProgressDialog.show(this, getString(R.string.msg_solving), getString(R.string.msg_please_wait), true, false);
            new SolveThread(this).start();
        } else if (disconnected) {
            String errorMessage = " ";
            // Numbers are joined with spaces after a leading space, so the example above appends "
            // 3 " to the message.
            for (Node node : unconnectedNodes) {
                errorMessage += node.getNumber() + " ";
            }
            errorDialogBuilder.setMessage(getString(R.string.errPreSolve_DISCONNECTED_NODES) + errorMessage);
            // A null listener means OK only closes the error, and pendingAction is left as it was.
            errorDialogBuilder.setPositiveButton(R.string.btn_ok, null);
            errorDialogBuilder.show();
        } else if (tooFewNodes) {
            errorDialogBuilder.setMessage(R.string.errPreSolve_NO_NODES);
            errorDialogBuilder.setPositiveButton(R.string.btn_ok, null);
            errorDialogBuilder.show();
        } else {
            errorDialogBuilder.setMessage(R.string.errPreSolve_MAX_NODES);
            errorDialogBuilder.setPositiveButton(R.string.btn_ok, null);
            errorDialogBuilder.show();
        }
    }


    /**
     * Shows a non-cancelable progress dialog and starts a ResultsThread with this activity. The
     * text results button calls it directly whenever no interstitial is shown.
     */
    final void generateResults() {
        progressDialog = ProgressDialog.show(this, getString(R.string.msg_generating_results), getString(R.string.msg_please_wait), true, false);
        new ResultsThread(this).start();
    }
}
