/*
 * Presents the editing controls for an acceptor as four CardLayout cards: a blank card, file
 * buttons, a state editor and a transition editor. The automaton calls the FsaEditListener methods
 * when its selection or mode changes, and these set the checkboxes and lists from its data and
 * show the matching card. User actions travel the other way: action and handleEvent turn button
 * presses, checkbox toggles and list picks into calls on the target automaton. setTargetFSA must
 * be called before any control is used, because every handler calls target directly.
 */
package sum.akzeptor;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.List;
import java.awt.Panel;
import java.io.File;
import java.io.IOException;

/**
 *This panel features buttons for loading and saving files containing automatons,
 *a clear-button which resets the automaton and a button for quitting the program.
 *Additionally, it offers panels for editing the selected state and the selected
 *transition of the automaton.
 */

public class FsaEditPanel extends Panel implements FsaEditListener {

    /**
     * Owning window, used as the parent of the file dialogs and disposed by the quit button.
     */
    FSA fs;
    /**
     * Automaton that receives all edits; it is null from construction until setTargetFSA, and null
     * again after removeTargetFSA.
     */
    FiniteStateAutomaton target;
    /**
     * Switches between the four cards by the names given to add in the constructor; show with a
     * name that matches no card leaves the visible card unchanged.
     */
    CardLayout cl;
    /**
     * Multi-select list of printable characters where item i holds character 33+i, so index 32 is
     * 'A' and index 64 is 'a'.
     */
    List edgeLabel;
    /**
     * Single-select list of the letters A to Z where item i holds letter 'A'+i.
     */
    List nodeLabel;
    Button deleteNodeButton;
    Button deleteEdgeButton;
    Button loadButton;
    Button saveButton;
    Button clearButton;
    Button quitButton;
    Button digitButton;
    Button lcButton;
    Button ucButton;
    Checkbox initialState;
    Checkbox finalState;

    /**
     * With neither a node nor an edge selected, the file buttons come back.
     */
    public void fsaSelectionChanged() {
        cl.show(this, "File Panel");
    }

    /**
     * name is a character code, and subtracting 65, the code of 'A', gives the list index, so 'C'
     * (67) selects item 2; the checkboxes are set first so the card opens with current values.
     */
    public void fsaSelectionChanged(boolean initialValue, boolean finalValue, int name) {
        initialState.setState(initialValue);
        finalState.setState(finalValue);
        nodeLabel.select(name - 65);
        cl.show(this, "Node Panel");
    }

    /**
     * Walks the list once, selecting each index found in symbolIndexes and deselecting the rest;
     * si only moves forward, so the array must be ascending without duplicates. With {0, 32}, item
     * 0 is selected, items 1 to 31 are cleared, item 32 ('A') is selected and the rest are
     * cleared.
     */
    public void fsaSelectionChanged(final int symbolIndexes[]) {
        for (int symbol = 0, si = 0; symbol < Edge.SYMBOLS; symbol++) {
            // The bound check on si stops reading once every index has been matched, and an empty
            // array deselects every item.
            if (si < symbolIndexes.length && symbol == symbolIndexes[si]) {
                edgeLabel.select(symbol);
                si++;
            } else {
                edgeLabel.deselect(symbol);
            }
        }
        cl.show(this, "Edge Panel");
    }

    /**
     * Left empty, like the other notifications below without code: these changes cause no update
     * of the panel.
     */
    public void fsaSelectedEdgeSymbolsChanged(int symbols[]) {
    }

    /**
     * While the automaton runs, the blank card hides every editing control.
     */
    public void fsaEnteredRunState() {
        cl.show(this, "Blank Panel");
    }

    public void fsaSelectedNodeFinalChanged(boolean isFinal) {
    }

    public void fsaSelectedEdgeSymbolChanged(int symbol, boolean selected) {
    }


    public void setTargetFSA(FiniteStateAutomaton fsa) {
        target = fsa;
    }

    /**
     * Dispatches AWT 1.0 action events by comparing the event target with each stored control;
     * returning true marks the event as handled, and anything unmatched goes to the superclass.
     */
    public boolean action(final Event evt, final Object what) {
        if (evt.target instanceof Checkbox) {
            if (evt.target == initialState) {
                try {
                    // The checkbox state is passed straight on; if no node is selected, the
                    // exception is only printed and the checkbox keeps its new state.
                    target.setSelectedNodeInitialState(initialState.getState());
                } catch (NoNodeSelectedException nnse) {
                    nnse.printStackTrace();
                }
                return true;
            } else if (evt.target == finalState) {
                try {
                    target.setSelectedNodeFinalState(finalState.getState());
                } catch (NoNodeSelectedException nnse) {
                    nnse.printStackTrace();
                }
                return true;
            }
        } else if (evt.target instanceof Button) {
            if (evt.target == deleteNodeButton) {
                // Both delete buttons make the same call; which element is removed is left to
                // removeComponent.
                target.removeComponent();
                return true;
            } else if (evt.target == deleteEdgeButton) {
                target.removeComponent();
                return true;
            } else if (evt.target == loadButton) {
                // The values read after setVisible are the user's choice; a null directory or
                // file, as on cancel, makes the test below skip loading.
                FixedFileDialog ffd = new FixedFileDialog(fs, "Lade Akzeptor-Datei",
                        FileDialog.LOAD);
                FilenameExtensionFilter fef = new FilenameExtensionFilter(".akz", true);
                ffd.setFilenameFilter(fef);
                // Offers the pattern as the starting file name.
                ffd.setFile("*.akz");
                ffd.setVisible(true);
                String dir = ffd.getDirectory();
                String file = ffd.getFile();
                // Only a name that passes the .akz filter is loaded; any other choice does
                // nothing.
                if (dir != null && file != null && fef.accept(new File(dir), file)) {
                    // A missing file gets its own message instead of reaching loadFromFile.
                    if (!new File(dir + file).exists()) {
                        OKDialog.createOKDialog(dir + file + " not found!");
                    } else {
                        try {
                            // Read errors are printed and told to the user.
                            target.loadFromFile(dir + file);
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                            OKDialog.createOKDialog(dir + file + " could not be loaded!");
                        }
                    }
                }
                return true;
            } else if (evt.target == saveButton) {
                // Unlike loading, no filename filter is set on this dialog, so the .akz rule is
                // checked only after the choice.
                FixedFileDialog ffd = new FixedFileDialog(fs, "Speichere Akzeptor-Datei",
                        FileDialog.SAVE);
                FilenameExtensionFilter fef = new FilenameExtensionFilter(".akz", true);
                ffd.setFile("*.akz");
                ffd.setVisible(true);
                String dir = ffd.getDirectory();
                String file = ffd.getFile();
                // Same acceptance rule as loading; a rejected name and write errors are told to the
                // user.
                if (dir != null && file != null && fef.accept(new File(dir), file)) {
                    try {
                        target.saveToFile(dir + file);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        OKDialog.createOKDialog(dir + file + " could not be saved!");
                    }
                } else if (dir != null && file != null) {
                    OKDialog.createOKDialog(file + " does not end in .akz, not saved!");
                }
                return true;
            } else if (evt.target == clearButton) {
                target.clear();
                return true;
            } else if (evt.target == quitButton) {
                // Closes the owning window.
                fs.dispose();
                return true;
            } else if (evt.target == ucButton) {
                // Adds every uppercase letter to the edge: indexes 32 to 57 are characters 65 to
                // 90, 'A' to 'Z'. Calling select in code raises no list event, so the automaton is
                // told directly, and only unselected items are sent. This branch returns no true,
                // so the event goes on to super.action.
                int symbol = 32;
                do {
                    if (!edgeLabel.isSelected(symbol)) {
                        edgeLabel.select(symbol);
                        try {
                            target.setSelectedEdgeSymbol(symbol, true);
                        } catch (NoEdgeSelectedException nese) {
                            nese.printStackTrace();
                        }
                    }
                    symbol++;
                } while (symbol <= 57);
            } else if (evt.target == lcButton) {
                // Same for lowercase: indexes 64 to 89 are characters 97 to 122, 'a' to 'z'.
                int symbol = 64;
                do {
                    if (!edgeLabel.isSelected(symbol)) {
                        edgeLabel.select(symbol);
                        try {
                            target.setSelectedEdgeSymbol(symbol, true);
                        } catch (NoEdgeSelectedException nese) {
                            nese.printStackTrace();
                        }
                    }
                    symbol++;
                } while (symbol <= 89);
            } else if (evt.target == digitButton) {
                // Same for digits: indexes 15 to 24 are characters 48 to 57, '0' to '9'.
                int symbol = 15;
                do {
                    if (!edgeLabel.isSelected(symbol)) {
                        edgeLabel.select(symbol);
                        try {
                            target.setSelectedEdgeSymbol(symbol, true);
                        } catch (NoEdgeSelectedException nese) {
                            nese.printStackTrace();
                        }
                    }
                    symbol++;
                } while (symbol <= 24);
            }
        }
        return super.action(evt, what);
    }

    public void fsaEnteredEditState() {
        cl.show(this, "File Panel");
    }

    public void fsaSelectedNodeInitialChanged(boolean isInitial) {
    }


    /**
     * Builds the four cards in turn and registers each one under the name used by the show calls;
     * layout rules place each component relative to the others and to its card.
     */
    public FsaEditPanel(final FSA ffs) {
        fs = ffs;
        JifPanel p = null;
        cl = new CardLayout();
        setLayout(cl);
        target = null;
        //The BlankPanel is used to clear out the FsaEditPanel.
        p = new JifPanel(96, "Datei/Editieren");
        // Every card is a framed JifPanel titled with its purpose, and all use the same style
        // value.
        add("Blank Panel", p);
        p = new JifPanel(96, "Datei");
        RuleBasedLayout r = new RuleBasedLayout();
        loadButton = new Button("Laden");
        p.add(loadButton);
        saveButton = new Button("Speichern");
        p.add(saveButton);
        clearButton = new Button("Neu");
        p.add(clearButton);
        quitButton = new Button("Beenden");
        p.add(quitButton);
        // These rules stack the four buttons top to bottom, load at the top of the card, each
        // centred horizontally.
        r.move(r.top(loadButton), r.top(p));
        r.hcenter(r.part(loadButton), r.part(p));
        r.hcenter(r.part(saveButton), r.part(p));
        r.move(r.top(saveButton), r.bottom(loadButton));
        r.hcenter(r.part(clearButton), r.part(p));
        r.move(r.top(clearButton), r.bottom(saveButton));
        r.hcenter(r.part(quitButton), r.part(p));
        r.move(r.top(quitButton), r.bottom(clearButton));
        p.setLayout(r);
        add("File Panel", p);
        p = new JifPanel(96, "Editiere Zustand");
        r = new RuleBasedLayout();
        initialState = new Checkbox("Anfangszustand", null, false);
        p.add(initialState);
        finalState = new Checkbox("Endzustand", null, false);
        p.add(finalState);
        FlexibleLabel nLabel = new FlexibleLabel("\\bZustandszeichen:");
        p.add(nLabel);
        nodeLabel = new List(5, false);
        // The A–Z order makes each list index equal the letter minus 'A', which
        // fsaSelectionChanged relies on.
        for (char letter = 'A'; letter <= 'Z'; letter++) nodeLabel.addItem(letter + "");
        p.add(nodeLabel);
        deleteNodeButton = new Button("Entferne Zustand");
        p.add(deleteNodeButton);
        r.hcenter(r.part(initialState), r.part(p));
        r.move(r.top(initialState), r.top(p));
        r.move(r.left(finalState), r.left(initialState));
        r.move(r.top(finalState), r.bottom(initialState));
        r.move(r.left(nLabel), r.left(nodeLabel));
        r.move(r.top(nLabel), r.bottom(finalState));
        r.hcenter(r.part(nodeLabel), r.part(p));
        r.move(r.top(nodeLabel), r.bottom(nLabel));
        // The delete button is pinned to the bottom edge of the card, while the other components
        // hang from the top.
        r.move(r.bottom(deleteNodeButton), r.bottom(p));
        r.hcenter(r.part(deleteNodeButton), r.part(p));
        p.setLayout(r);
        add("Node Panel", p);
        p = new JifPanel(96, "Editiere Uebergang");
        r = new RuleBasedLayout();
        FlexibleLabel label = new FlexibleLabel("\\bEingabezeichen:");
        p.add(label);
        edgeLabel = new List(5, true);
        // Characters 33 through 126 give 94 items, and index i is character i+33, the mapping that
        // the a-z, A-Z and 0-9 buttons depend on.
        for (char symbol = 33; symbol < 127; symbol++) edgeLabel.addItem(symbol + "");
        p.add(edgeLabel);
        lcButton = new Button("a-z");
        p.add(lcButton);
        ucButton = new Button("A-Z");
        p.add(ucButton);
        digitButton = new Button("0-9");
        p.add(digitButton);
        deleteEdgeButton = new Button("Entferne Uebergang");
        p.add(deleteEdgeButton);
        r.move(r.left(label), r.left(edgeLabel));
        r.move(r.top(label), r.top(p));
        r.hcenter(r.part(edgeLabel), r.part(p));
        r.move(r.top(edgeLabel), r.bottom(label));
        r.move(r.top(lcButton), r.bottom(edgeLabel));
        // The three range buttons share one row below the list: A-Z is centred, a-z sits to its
        // left and 0-9 to its right, both stretched to its width.
        r.move(r.right(lcButton), r.left(ucButton));
        r.stretch(r.width(lcButton), r.width(ucButton));
        r.move(r.top(ucButton), r.bottom(edgeLabel));
        r.hcenter(r.part(ucButton), r.part(p));
        r.move(r.top(digitButton), r.bottom(edgeLabel));
        r.move(r.left(digitButton), r.right(ucButton));
        r.stretch(r.width(digitButton), r.width(ucButton));
        r.move(r.bottom(deleteEdgeButton), r.bottom(p));
        r.hcenter(r.part(deleteEdgeButton), r.part(p));
        p.setLayout(r);
        add("Edge Panel", p);
        // CardLayout would otherwise show the first card added, which is the blank one.
        cl.show(this, "File Panel");
    }

    /**
     * The controls must not be used again until setTargetFSA supplies a new automaton.
     */
    public void removeTargetFSA() {
        target = null;
    }

    /**
     * List picks arrive as LIST_SELECT or LIST_DESELECT events whose arg is the item index, and
     * that index is passed on as the symbol.
     */
    public boolean handleEvent(final Event evt) {
        if (evt.target == edgeLabel) {
            if (evt.id == Event.LIST_SELECT) {
                try {
                    target.setSelectedEdgeSymbol(((Integer) (evt.arg)).intValue(), true);
                } catch (NoEdgeSelectedException nese) {
                    nese.printStackTrace();
                }
                return true;
            } else if (evt.id == Event.LIST_DESELECT) {
                try {
                    target.setSelectedEdgeSymbol(((Integer) (evt.arg)).intValue(), false);
                } catch (NoEdgeSelectedException nese) {
                    nese.printStackTrace();
                }
                return true;
            }
        } else if (evt.target == nodeLabel) {
            if (evt.id == Event.LIST_SELECT) {
                try {
                    // Picking a letter passes its index 0–25 to the automaton; deselect events
                    // from this single-select list go to the superclass.
                    target.setSelectedNodeSymbol(((Integer) (evt.arg)).intValue());
                } catch (NoNodeSelectedException nnse) {
                    nnse.printStackTrace();
                }
                return true;
            }
        }
        return super.handleEvent(evt);
    }

    /**
     * Lets other code hide the editing controls, as happens while the automaton runs.
     */
    public void blank() {
        cl.show(this, "Blank Panel");
    }
}
