package sum.akzeptor;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.TextField;

/**
 * Control panel for the automaton. It passes button, field and checkbox actions to fsa, and
 * through ExecutionControl it gets called back to set which buttons are enabled.
 */
public  class FsaControlPanel extends JifPanel implements ExecutionControl {

    RuleBasedLayout r;
    FiniteStateAutomaton fsa;
    StatusBar statusBar;
    Button startButton;
    Button suspendButton;
    Button resetButton;
    Checkbox stepping;
    Checkbox editMode;
    Checkbox runMode;
    CheckboxGroup modes;
    TextField stringField;
    boolean suspended;




    /***************************************************************************
     *                                                                         *
     *  inputAccepted                                                          *
     *                                                                         *
     ***************************************************************************/
    public void inputAccepted() {
        // After a result, suspending makes no sense. Start stays disabled, and reset is the way
        // back to a new run.
        suspendButton.disable();
        resetButton.enable();
        // statusBar may be null, so every status update checks it first.
        if (statusBar != null)
            statusBar.setText("Der String wurde akzeptiert.");
        return;
    }




    /***************************************************************************
     *                                                                         *
     *  inputNotAccepted                                                       *
     *                                                                         *
     ***************************************************************************/
    public void inputNotAccepted() {
        suspendButton.disable();
        resetButton.enable();
        if (statusBar != null)
            statusBar.setText("Der String wurde nicht akzeptiert.");
        return;
    }




    /***************************************************************************
     *                                                                         *
     *  Action control method; handles button, text field and checkbox events. *
     *                                                                         *
     ***************************************************************************/
    public boolean action(Event evt, Object what) {

        // button press ?
        if (evt.target instanceof Button) {

            // start/step button pressed ?
            if (evt.target == startButton) {

                // must have an initial node ?
                if (fsa.getInitialStates().hasMoreElements() == false) {
                    if (statusBar != null)
                        statusBar.setText("kein Anfangszustand vorhanden");
                    return true;
                }

                // update the status bar
                if (statusBar != null)
                    statusBar.setText("Arbeitet...");

                // check whether the automaton should be
                // put into continuous running state or 
                // kicked to do a single step
                if (fsa.runState() == FsaRunStates.STOPPED) {
                    // While STOPPED, start and reset are locked, and suspend is the only control
                    // until the automaton calls back.
                    resetButton.disable();
                    startButton.disable();
                    suspendButton.enable();
                    fsa.run();
                }
                else {
                    // A new run clears any suspended flag and shows "Anhalten" again. With
                    // stepping on, start is relabelled so that later presses read as single steps.
                    suspended = false;
                    suspendButton.setLabel("Anhalten");
                    if (stepping.getState())
                        startButton.setLabel("Schritt");
                    startButton.disable();
                    fsa.run();
                    suspendButton.enable();
                }
                return true;
            }

            // suspend button pressed ?
            if (evt.target == suspendButton) {
                // One button toggles between suspend and resume; suspended, its label and the
                // thread state of fsa must change together.
                if (suspended) {
                    suspended = false;
                    resetButton.disable();
                    suspendButton.setLabel("Anhalten");
                    if (statusBar != null)
                        statusBar.setText("Arbeitet...");
                    fsa.resumeThread();
                }
                else {
                    suspended = true;
                    resetButton.enable();
                    suspendButton.setLabel("Fortfahren");
                    if (statusBar != null)
                        statusBar.setText("Arbeitet... (Angehalten)");
                    fsa.suspendThread();
                }
                // The new label may need wider buttons.
                validate();
            }


            // reset button pressed ?
            else if (evt.target == resetButton) {
                // A reset cancels a suspension, so the button must show "Anhalten" again before
                // the next run.
                if (suspended) {
                    suspended = false;
                    suspendButton.setLabel("Anhalten");
                }
                suspendButton.disable();
                startButton.setLabel("Start");
                startButton.enable();
                if (statusBar != null)
                    statusBar.setText("Arbeitsmodus");
                // Reloads the current field text into the automaton, so edits to the field take
                // effect on reset.
                fsa.setString(stringField.getText());
            }
        }


        // edit field pressed ?
        else if (evt.target instanceof TextField) {
            if (evt.target == stringField) {
                // Enter in the field only reloads the input in run mode. In edit mode the text is
                // picked up when run mode is entered.
                if (runMode.getState()) {
                    if (suspended) {
                        suspended = false;
                        suspendButton.setLabel("Anhalten");
                    }
                    suspendButton.disable();
                    startButton.setLabel("Start");
                    startButton.enable();
                    if (statusBar != null)
                        statusBar.setText("Arbeitsmodus");
                    fsa.setString(stringField.getText());
                }
            }
        }


        // checkbox pressed ?
        else if (evt.target instanceof Checkbox) {

            // the "stepping" checkbox pressed ?
            if (evt.target == stepping) {
                fsa.setStepping(stepping.getState());
                if (stepping.getState()) {
                    // The label is only changed while RUNNING; in other states it is left as the
                    // running session set it.
                    if (fsa.runState() == FsaRunStates.RUNNING)
                        startButton.setLabel("Schritt");
                }
                else {
                    if (fsa.runState() == FsaRunStates.RUNNING)
                        startButton.setLabel("Start");
                }
                return true;
            }

            // the "edit" checkbox pressed ?
            else if (evt.target == editMode) {
                if (statusBar != null)
                    statusBar.setText("Editiermodus");
                // In edit mode all run controls, stepping included, are locked until run mode is
                // chosen again.
                startButton.disable();
                suspendButton.disable();
                resetButton.disable();
                stepping.disable();
                fsa.enterEditState();
            }

            // the "run mode" checkbox pressed ?
            else if (evt.target == runMode) {

                // must have an initial node to run !!
                if (fsa.getInitialStates().hasMoreElements() == false) {
                    if (statusBar != null)
                        statusBar.setText("kein Anfangszustand vorhanden");
                    // the automaton stays in edit mode, and so does the choice
                    editMode.setState(true);
                    return true;
                }
                startButton.enable();
                resetButton.enable();
                stepping.enable();
                if (statusBar != null)
                    statusBar.setText("Arbeitsmodus");
                // The automaton gets the current field text as its input when it switches to run
                // mode.
                fsa.enterRunState(stringField.getText());
            }
        }

        // Suspend, reset, text field and mode events have no return of their own and also end up
        // here.
        return super.action(evt, what);
    }




    /***************************************************************************
     *                                                                         *
     *  stepCompleted                                                          *
     *                                                                         *
     ***************************************************************************/
    public void stepCompleted() {
        // Only in stepping mode is start enabled again after each step, so that the next step can
        // be triggered.
        if (stepping.getState())
            startButton.enable();
        suspendButton.disable();
        resetButton.enable();
        if (statusBar != null)
            statusBar.setText("Warte...");
    }




    /***************************************************************************
     *                                                                         *
     *  exitRunMode                                                            *
     *                                                                         *
     ***************************************************************************/
    public void exitRunMode() {
        // Puts the controls into the same state as choosing edit mode.
        if (statusBar != null)
            statusBar.setText("Editiermodus");
        startButton.disable();
        suspendButton.disable();
        resetButton.disable();
        stepping.disable();
        fsa.enterEditState();
    }




    /***************************************************************************
     *                                                                         *
     *  FsaControlPanel constructor.                                            *
     *                                                                         *
     ***************************************************************************/
    public FsaControlPanel(FiniteStateAutomaton fsa, StatusBar sb) {

        super(96, "Steuerung");

        // The Java literal holds a backslash followed by b, which FlexibleLabel reads as a bold
        // switch.
        FlexibleLabel label = new FlexibleLabel("\\bEingabestring:");

        this.fsa = fsa;
        // Registers this panel so that fsa can report steps and results back.
        fsa.setControl(this);

        statusBar = sb;

        r = new RuleBasedLayout();

        // Create the checkboxes
        modes = new CheckboxGroup();
        editMode = new Checkbox("Editieren", modes, true);
        add(editMode);
        runMode = new Checkbox("Arbeiten", modes, false);
        add(runMode);

        // Create the "Enter String" label
        add(label);

        // The string field
        stringField = new TextField("");
        add(stringField);

        // Create the push button
        startButton = new Button("Start");
        startButton.disable();
        add(startButton);

        // Create the suspend resume button
        suspendButton = new Button("Anhalten");
        suspendButton.disable();
        add(suspendButton);

        // Create the reset button
        resetButton = new Button("Reset");
        resetButton.disable();
        add(resetButton);

        // create a "stepping" checkbox
        stepping = new Checkbox("Einzelschritt", null, true);
        stepping.disable();
        // Setting the state in code fires no action event, so fsa is told about the default
        // stepping state directly.
        fsa.setStepping(true);
        add(stepping);

        // Create the mode constraints
        r.move(r.left(editMode), r.left(this));
        // The controls are stacked down the left edge in the order they were added.
        r.move(r.top(editMode), r.top(this));

        // Create the run mode constraint
        r.move(r.left(runMode), r.left(this));
        r.move(r.top(runMode), r.bottom(editMode));

        // Create some space for the input label
        r.move(r.left(label), r.left(this));
        r.move(r.top(label), r.bottom(runMode));

        // Create the constraints for the String field
        r.move(r.top(stringField), r.bottom(label));
        r.move(r.left(stringField), r.left(this));
        // The input field reaches to the right edge of the panel.
        r.stretch(r.right(stringField), r.right(this));

        // Make all three buttons the same width
        r.stretch(r.width(startButton), r.width(suspendButton));
        // All three buttons take the width of the suspend button.
        r.stretch(r.width(resetButton), r.width(suspendButton));

        // Create the constraints for the start button
        r.move(r.top(startButton), r.bottom(stringField));
        r.move(r.left(startButton), r.left(this));

        // Suspend button is next
        r.move(r.top(suspendButton), r.bottom(startButton));
        r.move(r.left(suspendButton), r.left(this));

        // Reset button is last
        r.move(r.top(resetButton), r.bottom(suspendButton));
        r.move(r.left(resetButton), r.left(this));

        // Stepping checkbox at the bottom
        r.move(r.top(stepping), r.bottom(resetButton));
        r.move(r.left(stepping), r.left(this));

        // Installed only after all constraints have been set on r.
        setLayout(r);

        if (statusBar != null)
            statusBar.setText("Editiermodus");
    }
}
