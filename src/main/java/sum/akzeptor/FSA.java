/*
 * Builds the acceptor window: an automaton view, a display above it, an edit panel and control
 * panel on the right and a status bar, placed by layout rules. File menu choices arrive as their
 * label strings in menuActionPerformed, which loads or saves through the automaton's loadFromFile
 * and saveToFile and reports failures in a dialog. The constructor registers the menu and then
 * calls init, so every panel exists before the frame is shown. handleEvent offers a second way to
 * load, taking the file name from a LOAD_FILE event.
 */
package sum.akzeptor;

import bluej.extensions.BlueJ;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Menu;
import java.awt.MenuItem;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FSA extends DestroyableFrame implements MenuListener
  {
  /**
   * The model (the affected fsa object) of this fsa mvc.
   */
  FiniteStateAutomaton fsa;

  
  /**
   * Used as a container panel for the automaton
   */
  JifPanel fsaPanel;
  
  
  /**
   * Panel containing the display
   */
  JifPanel displayPanel;
  
  
  FsaEditPanel editPanel;
  
  
  FsaControlPanel controlPanel;
  
  
  FsaDisplay display;

  
  StatusBar statusBar;
  

  Menu fileMenu = new Menu("Datei");
  
  
  MenuItem loadFileItem = new MenuItem("Laden");
  
  
  MenuItem saveFileItem;

  
  MenuItem exitFileItem;


  /**
   * Handles Menu actions.
   */
  public void menuActionPerformed(String action)
    {
    // The compared strings must match the menu item labels set in the constructor exactly; any
    // other action string is ignored.
    if(action.equals("Laden"))
      {
      FixedFileDialog ffd = new FixedFileDialog(this, "Lade Akzeptor-Datei", FileDialog.LOAD);
      FilenameExtensionFilter fef = new FilenameExtensionFilter(".akz", true);
      ffd.setFilenameFilter(fef);
      ffd.setFile("*.akz");
      ffd.setVisible(true);
      String dir = ffd.getDirectory(), file = ffd.getFile();
      // Prints the chosen directory, file name and filter result to the console on every load
      // attempt.
      System.out.println(dir + " " + file + " " + (dir != null && file != null && fef.accept(new File(dir), file)));
      // A cancelled dialog leaves the directory or file null, and nothing is loaded; names not
      // ending in .akz are also dropped here, without a message.
      if(dir != null && file != null && fef.accept(new File(dir), file))
        {
        // A name that passes the filter but does not exist only produces a message.
        if(!new File(dir + file).exists())
          OKDialog.createOKDialog(dir + file + " not found!");
        else
          {
          try
            {
            // A load failure is printed to the console and told to the user.
            fsa.loadFromFile(dir + file);
            }
          catch(IOException ioe)
            {
            ioe.printStackTrace();
            OKDialog.createOKDialog(dir + file + " could not be loaded!");
            }
          }
        }
      }
    else if(action.equals("Speichern"))
      {
      FixedFileDialog ffd = new FixedFileDialog(this, "Speichere Akzeptor-Datei", FileDialog.SAVE);
      FilenameExtensionFilter fef = new FilenameExtensionFilter(".akz", true);
      ffd.setFile("*.akz");
      ffd.setVisible(true);
      String dir = ffd.getDirectory(), file = ffd.getFile();
      // No filter is set on this save dialog, yet a name without .akz is still not saved; a
      // message says so, as it says when the file cannot be written.
      if(dir != null && file != null && fef.accept(new File(dir), file))
        {
        try
          {
          fsa.saveToFile(dir + file);
          }
        catch(IOException ioe)
          {
          ioe.printStackTrace();
          OKDialog.createOKDialog(dir + file + " could not be saved!");
          }
        }
      else if(dir != null && file != null)
        OKDialog.createOKDialog(file + " does not end in .akz, not saved!");
      }
    else if(action.equals("Beenden"))
      dispose();
    }

  
  /**
   * Order matters: the menu is filled and registered, the frame is sized to the whole screen, and
   * init builds all panels before the frame becomes visible.
   */
  public FSA(BlueJ pBlueJ)
    {
    super("Erkennender Automat - Akzeptor");
    fileMenu.add(loadFileItem);
    saveFileItem = new MenuItem("Speichern");
    fileMenu.add(saveFileItem);
    exitFileItem = new MenuItem("Beenden");
    fileMenu.add(exitFileItem);
    addMenu(fileMenu);
    setSize(getToolkit().getScreenSize());
    addMenuListener(this);
    init();
    setVisible(true);
    }
  

  public void init()
    {
    RuleBasedLayout r = new RuleBasedLayout();

    editPanel = new FsaEditPanel(this);
    add(editPanel);
    
    displayPanel = new JifPanel(80);
    displayPanel.setLayout(new BorderLayout());
    
    // The display is created before the automaton because the automaton's constructor takes it.
    display =new FsaDisplay(this);
    displayPanel.add("Center", display);
    add(displayPanel);
    
    fsaPanel = new JifPanel(Effects.RAISED);
    fsaPanel.setLayout(new BorderLayout());
    fsa = new FiniteStateAutomaton(this, display);
    fsaPanel.add("Center", fsa);
    add(fsaPanel);
    
    // Links edit panel and automaton both ways, so it must come after both are created.
    editPanel.setTargetFSA(fsa);
    fsa.addFsaEditListener(editPanel);
    
    statusBar = new StatusBar();
    add(statusBar);
    
    // Needs the automaton and status bar already built.
    controlPanel = new FsaControlPanel(fsa, statusBar);
    add(controlPanel);
    
    // Display sits top-left and stretches to the edit panel; the automaton panel fills from below
    // the display to the status bar; the edit and control panels stack on the right edge.
    r.move(r.top(displayPanel), r.top(this));
    r.move(r.left(displayPanel), r.left(this));
    r.stretch(r.right(displayPanel), r.left(editPanel));
    r.move(r.left(fsaPanel), r.left(this));
    r.move(r.top(fsaPanel), r.bottom(displayPanel));
    r.move(r.bottom(statusBar), r.bottom(this));
    r.move(r.left(statusBar), r.left(this));
    r.stretch(r.right(statusBar), r.left(editPanel));
    r.move(r.right(editPanel), r.right(this));
    r.move(r.top(editPanel), r.top(this));
    r.move(r.right(controlPanel), r.right(this));
    r.move(r.top(controlPanel), r.bottom(editPanel));
    r.stretch(r.left(controlPanel), r.left(editPanel));
    r.stretch(r.bottom(fsaPanel), r.top(statusBar));
    r.stretch(r.right(fsaPanel), r.left(editPanel));
    setLayout(r);
    this.repaint();
    }

  
  // handle events
  public boolean handleEvent(Event evt) 
    {
    // Only LOAD_FILE is handled, with its argument cast to a String file name; it returns true
    // even when loading fails, and all other events go to the superclass.
    switch (evt.id)
      {
      case Event.LOAD_FILE:       
        try
          {
          System.out.println("before the call");
          fsa.loadFromFile((String) evt.arg);
          }
        catch(IOException ioe)
          {
          System.out.println("Unable to load " + evt.arg + "!");
          ioe.printStackTrace();
          }
        return true;
      }
    return super.handleEvent(evt);
    }
  
  
  
  /**
   * The caller owns the returned stream and must close it.
   */
  public DataInputStream openFileAsDataInputStream(String filename) throws FileNotFoundException
    {
    return new DataInputStream(new FileInputStream(filename));
    }


  public DataOutputStream openFileAsDataOutputStream(String filename) throws IOException
    {
    // On failure the exception goes on to the caller, which tells the user.
    return new DataOutputStream(new FileOutputStream(filename));
    }
  }
