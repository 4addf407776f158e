/*
 * Shows a dialog that lists a folder's entries so the user can pick either a folder (mode 0) or a
 * file (mode 1), then reports the choice to a FileListener. The factory stores the title, start
 * folder and mode as arguments, and onCreateDialog reads them back and builds the list and the
 * OK/Cancel dialog. The list is first filled when the dialog is shown. Each tap updates the shared
 * currentFolder and selectedPath fields, rebuilds the list through populateList and re-checks
 * whether OK may be enabled. OK passes selectedPath to onSelect, and any other button calls
 * onCancel.
 */
package android.modernrecforge;

import dje073.android.modernrecforgepro.R;
import recorder.FileItem;
import recorder.FileListAdapter;
import app.recorder.RecorderUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import dje073.android.modernrecforge.utils.EditTasks;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class FileBrowserDialog extends DialogFragment implements DialogInterface.OnClickListener {
	
	/**
	 * Ignores both callbacks. It is used until a host registers a listener and again after detach,
	 * so onClick can call the listener without a null check.
	 */
	private static final FileListener NO_OP_LISTENER = new FileListener() {
	    public void onSelect(String folder) {}
	    public void onCancel() {}
   };
   
   /**
    * onSelect receives the chosen path; onCancel runs for any button other than OK.
    */
   public interface FileListener {
       void onSelect(String folder);
       void onCancel();
   }
        
   private ApplicationAudio app;
   /**
    * Raw list of FileItem rows shown by the adapter; populateList clears and refills it.
    */
   private ArrayList items;
   /**
    * 0 lists only folders and selects by navigating; 1 also lists files, and only a file tap
    * selects.
    */
   private int mode;
   private ListView listView;
   private String currentFolder;
   /**
    * Path reported on OK; while empty or null, OK stays disabled.
    */
   private String selectedPath;
   
   private FileListener listener = NO_OP_LISTENER;
   

   
   /**
    * Arguments are read back by the same keys in onCreateDialog; a mode other than 0 or 1 takes
    * neither click branch, so taps select nothing.
    */
   public static FileBrowserDialog newInstance(int param_title, String param_initial_folder , int param_mode) {
       FileBrowserDialog dialog = new FileBrowserDialog();
       
       Bundle args = new Bundle();
       args.putInt("param_title", param_title);
       args.putString("param_initial_folder", param_initial_folder);
       args.putInt("param_mode", param_mode);
       dialog.setArguments(args);
       return dialog;
   }
   
   /**
    * Static accessors that take the dialog instance, through which the anonymous listeners below
    * reach the private fields.
    */
   static int getMode(FileBrowserDialog caller) {
	   return caller.mode;
   }
   
   static ListView getListView(FileBrowserDialog caller) {
	   return caller.listView;
   }
   
   static void setCurrentFolder(FileBrowserDialog caller, String folder) {
	   caller.currentFolder = folder;
   }
   
   static void setSelectedPath(FileBrowserDialog caller, String path) {
	   caller.selectedPath = path;
   }
   
   @Override
   public void onDetach() {
   	// Reset on detach so later clicks reach the do-nothing listener rather than a detached host.
   	listener = NO_OP_LISTENER;
   	super.onDetach();
   }
   
   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
       // The application object supplies the sort settings used by populateList; requireNonNull
       // throws if the fragment has no context.
       app = (ApplicationAudio) Objects.requireNonNull(getContext()).getApplicationContext();  
       int title = Objects.requireNonNull(getArguments()).getInt("param_title");
       this.currentFolder = getArguments().getString("param_initial_folder");
       // Starts with no selection, so OK begins disabled.
       this.selectedPath = "";
       this.mode = getArguments().getInt("param_mode");
       
       listView = new ListView(getActivity());
      
       AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
       // Folder icon for mode 0, file icon for any other mode.
       builder.setIcon(RecorderUtils.getTintedDrawable(getActivity(), (this.mode==0) ? R.drawable.ic_folder : R.drawable.ic_file, R.attr.dialogIconTint));
       builder.setTitle(title);
       builder.setView( listView);
        
       
       builder.setPositiveButton(R.string.ok, this);
       builder.setNegativeButton(R.string.cancel,  this);
       final AlertDialog dialog = builder.create();
       
       dialog.setOnShowListener(new DialogInterface.OnShowListener() {

		@Override
		public void onShow(DialogInterface d) {
			// Runs once the buttons exist. OK is enabled only if a path is already selected, which
			// is false on first show, and then the list is filled for the first time.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled 
			                       (isSelectionValid(FileBrowserDialog.this));
			refreshList(FileBrowserDialog.this);
		}
       });
       
       
       listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);	
       listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
   		@Override
   		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
   			// Returning false leaves long presses unhandled.
   			return false;		
   		}
   	});	
       
       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
   		@Override
   		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

   			// In file mode, a folder tap only navigates and clears the selection, while a file tap
   			// selects that file without changing the list.
   			if (getMode(FileBrowserDialog.this) == 1) {
   				File f = new File(((FileItem)getListView(FileBrowserDialog.this).getItemAtPosition(position)).getPath());
   				if (f.isDirectory()) {
   					//no selected path, navigate only
   					setSelectedPath(FileBrowserDialog.this,"");
   					setCurrentFolder(FileBrowserDialog.this,((FileItem)getListView(FileBrowserDialog.this).getItemAtPosition(position)).getPath());
   					refreshList(FileBrowserDialog.this);
   				} else { //file clicked, do not navigate, but mark as selected
   					setSelectedPath(FileBrowserDialog.this,((FileItem)getListView(FileBrowserDialog.this).getItemAtPosition(position)).getPath());
   				}		
   			}
   			
   			// In folder mode, every tap (including the parent-folder row) both selects the row's
   			// path and opens it, so OK reports the folder being shown.
   			if (getMode(FileBrowserDialog.this) == 0) { //folder List clickable
               //always store selected path and navigate into it
               setSelectedPath(FileBrowserDialog.this,((FileItem)getListView(FileBrowserDialog.this).getItemAtPosition(position)).getPath());
               setCurrentFolder(FileBrowserDialog.this,((FileItem)getListView(FileBrowserDialog.this).getItemAtPosition(position)).getPath());
               refreshList(FileBrowserDialog.this);
           }
               
   			
   			//notify adapter of dataset change
   			((FileListAdapter)(getListView(FileBrowserDialog.this).getAdapter())).notifyDataSetChanged();
   			// Re-checked after either branch so OK follows the selection, e.g. it is disabled
   			// again after navigating into a folder in file mode.
   			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isSelectionValid(FileBrowserDialog.this));
   		}
	});

       
       
       // Created before the dialog is shown, because onShow calls populateList, which clears and
       // fills this list.
       this.items = new ArrayList();
       
       return dialog;
   }
   
   /**
    * True only when selectedPath is non-null and non-empty.
    */
   static boolean isSelectionValid(FileBrowserDialog caller) {
	   return caller.hasSelection();
	   
   }
   
   private boolean hasSelection(){
       if (this.selectedPath != null && !this.selectedPath.isEmpty()){
           return true;
       } else {
           return false;
       }
   }
   
   static void refreshList(FileBrowserDialog caller) {
	   caller.populateList();
   }
   
   /**
    * Rebuilds the rows with the parent row on top, then folders, then (in file mode) files. Does
    * nothing if currentFolder is null or blank; if the folder does not exist, the adapter is
    * rebuilt from the previous items.
    */
   private void populateList() {
     
       if (this.currentFolder != null && this.currentFolder.trim().length() != 0) {
           //check if folder exists
           if (new File(this.currentFolder).exists()) {
               items.clear();

               // Counts folder rows plus the parent row and becomes the insertion index for files.
               int pos =0;
               File[] files = new File(this.currentFolder).listFiles(new EditTasks.FolderFilter());
               if (files != null && files.length>0) {
                   int sortint_local = 0;
                   int sortorder_local = 0;

                   EditTasks.SortedFile sf_folders[] = new EditTasks.SortedFile[files.length];
                   sortint_local = app.getSortType();
                   sortorder_local = app.getSortOrder();            
                   // For folders, a sort type of 2 is replaced by type 0 with order 0; files below
                   // keep the app's settings unchanged.
                   if (sortint_local == 2) {
                       sortint_local = 0;
                       sortorder_local = 0;
                   }
                   
                   for (int i = 0; i < files.length; i++){
                       sf_folders[i] = new EditTasks.SortedFile(files[i],sortint_local , sortorder_local);
                   }
                   // Ordering comes from SortedFile; the sorted files are then copied back into
                   // files.
                   Arrays.sort(sf_folders);
                   
                   for (int i = 0; i < files.length; i++) {
                       files[i] = sf_folders[i].file;
                   }
                   for (File file : files) {
                       FileItem localFileItem = new FileItem(file.getAbsolutePath());
                       // Each row goes to index 0, so folders appear in reverse of their sorted
                       // order, e.g. sorted A, B gives rows B, A.
                       if (!items.contains(localFileItem)){
                          
                           items.add(0,localFileItem);
                       }
                       // Incremented for every folder, even one skipped as already contained.
                       pos++;
                   }
               }
               
               // A root folder has no parent, so it gets no parent row; otherwise the parent row
               // goes above all folders.
               if (new File(this.currentFolder).getParent() != null) {
            	   pos++;
                   FileItem localUpDirItem = new FileItem(getString(R.string.parent_folder), new File(this.currentFolder).getParent());
                   this.items.add(0,localUpDirItem);
               }
               
               //fill list with files last if in filemode
               if (this.mode == 1) {
            	           	   
            	   File[] suppfiles = new File(this.currentFolder).listFiles(new EditTasks.FileOnlyFilter());  
                   
                   if (suppfiles != null && suppfiles.length > 0){            
                       EditTasks.SortedFile sf_extfiles[] = new EditTasks.SortedFile[suppfiles.length];
                       
                       for (int i = 0; i < suppfiles.length; i++){
                           sf_extfiles[i] = new EditTasks.SortedFile(suppfiles[i],app.getSortType() , app.getSortOrder());
                       }
                                   
                       Arrays.sort(sf_extfiles);
                       
                       for (int i = 0; i < suppfiles.length; i++) {
                           suppfiles[i] = sf_extfiles[i].file;
                       }
                       for (File file : suppfiles) {
                           FileItem localFileItem = new FileItem(file.getAbsolutePath());
                                  
                           try {
                               // Every file is inserted at the same index, which also reverses the
                               // sorted order: with rows [parent, B, A] and pos 3, files x then y
                               // give [parent, B, A, y, x]. If pos exceeds the list size because a
                               // folder was skipped, the file is appended instead.
                               items.add(pos,localFileItem);
                               
                           } catch (IndexOutOfBoundsException e) {
                               items.add(localFileItem);
                           }
                           
                       }
                      
                   }
                   
                  
               }
           }
           
           
           // A new adapter is set on each refresh so the list shows the current items.
           FileListAdapter localFileListAdapter = new FileListAdapter(this.getActivity(), R.layout.file_list_item, this.items, listView,true);
           this.listView.setAdapter(localFileListAdapter);
       }

   }
   
  
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
       // OK sends selectedPath, which is non-empty because OK is enabled only then; Cancel and any
       // other button code go to onCancel.
       switch(which) {
           case DialogInterface.BUTTON_POSITIVE:
               listener.onSelect(selectedPath);
               break;
       
           default:
               listener.onCancel();
      }
   }
   
   /**
    * Replaces the current listener; onAttach overrides it when the host context implements
    * FileListener.
    */
   public void setListener(FileListener listener) {
       this.listener = listener;
   }
   
   @Override
   public void onAttach(Context context) {
       super.onAttach(context);
       // A host that implements FileListener is wired in automatically on attach.
       if (context instanceof FileListener) {
           listener = (FileListener) context;
       }
   }
   


}
