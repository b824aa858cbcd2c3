/*
 * Turns a finite state automaton, drawn as nodes and edges, into an interactive AWT canvas that
 * can be edited and then run. In editing, mouseDown, mouseDrag, mouseUp and keyDown move the int
 * mode through EDIT_MODE, NEW_NODE, NEW_EDGE, MOVE_NODE and MOVE_EDGE. They share the
 * selectedNode, selectedEdge, tempNode, tempEdge and po fields and tell registered
 * FsaEditListeners about selection and property changes. enterRunState snapshots the drawing into
 * staticImage, setup places one Tracer per initial state, and run starts the TouristManager on its
 * own thread to move the tracers over that snapshot. paint double-buffers through offscreen, and
 * saveToFile and loadFromFile store a node count with node records, then an edge count with edge
 * records.
 */
package sum.akzeptor;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class FiniteStateAutomaton extends Canvas implements FsaRunStates {
	/**
	 * Registration and removal are synchronized, but the notify methods below enumerate the vector
	 * without locking.
	 */
	protected Vector fsaListeners;
	FSA ioManager;
	TouristManager tm;
	Thread tmThread;
	/**
	 * tracers are the tourists being drawn and stepped; newTracers holds those passed to
	 * add(Tourist) until the next getTourists call moves them into tracers.
	 */
	Vector initialStates, nodes, edges, tracers, newTracers;
	Tracer selectedTracer;
	Image offscreen, staticImage;
	/**
	 * Holds one of the mode constants at the end of the class and decides what each mouse handler
	 * and paint do.
	 */
	int mode;
	/**
	 * tempNode is never in nodes until it is placed: it is the preview drawn in NEW_NODE mode and
	 * the loose end of an edge while it is being dragged.
	 */
	Node selectedNode, tempNode;
	/**
	 * Offset from the grabbed node's center to the press point, so a MOVE_NODE drag keeps the node
	 * at the same place under the cursor.
	 */
	Point po;
	Edge selectedEdge, tempEdge;
	/**
	 * For a loop being moved, its old angle minus the angle towards the mouse at the start, so the
	 * loop does not jump to the pointer; 0.0 for straight edges.
	 */
	double angleOffset;
	FsaDisplay display;
	ExecutionControl control;
	String runString;

	/**
	 * Reused for every direction calculation from a node center to the mouse point.
	 */
	Direction dir = new Direction(0, 0, 0, 0);


	protected int x, y;


	public synchronized void removeFsaEditListener(FsaEditListener fel) {
		fsaListeners.removeElement(fel);
	}

	Image screenImage() {
		return offscreen;
	}

	public void setControl(ExecutionControl ec) {
		control = ec;
	}

	/**
	 * Drops all current and pending tracers and the selected tracer, then puts one fresh tracer on
	 * each initial state, in list order, each given the current runString.
	 */
	void setup() {
		Enumeration initStates = initialStates.elements();

		tracers.removeAllElements();
		newTracers.removeAllElements();
		selectedTracer = null;

		while (initStates.hasMoreElements()) {
			Tracer t = new Tracer(this, display);
			t.setString(runString);
			Node initialState = (Node) initStates.nextElement();
			t.setLocation(initialState);
			t.setPosition(initialState.getPosition());
			tracers.addElement(t);
		}
		// A loaded automaton may have no initial state, and then there is no tracer.
		if (!tracers.isEmpty())
			((Tracer) (tracers.firstElement())).setDisplay();
		repaint();
	}

	void addInitialState(Node n) {
		if (n != null && !initialStates.contains(n))
			initialStates.addElement(n);
	}

	/**
	 * Drops the tracers but keeps staticImage; listeners are told only after mode has changed.
	 */
	void enterEditState() {
		mode = EDIT_MODE;
		tracers.removeAllElements();
		enteredEditState();
		if (display != null)
			display.setString("");
		repaint();
	}
	
	public void setSelectedNodeSymbol(int i)
		throws NoNodeSelectedException {
		if (selectedNode == null) throw new NoNodeSelectedException();
		selectedNode.setSelectedSymbolIndex(i);
		repaint();
	}

	public void setSelectedNodeInitialState(boolean b)
		throws NoNodeSelectedException {
		if (selectedNode == null) throw new NoNodeSelectedException();
		// Turning the flag on first clears the initial flag of the node first in initialStates.
		if (b && !initialStates.isEmpty()) {
			((Node) initialStates.firstElement()).setInitialState(false);
		}
		selectedNode.setInitialState(b);
		repaint();
		selectedNodeInitialChanged(b);
	}

	public boolean isSelectedEdgeSymbolSet(int index) throws NoEdgeSelectedException {
		if (selectedEdge == null) throw new NoEdgeSelectedException();
		return selectedEdge.isSymbolSet(index);
	}

	/**
	 * An initial node is also registered in initialStates, where addInitialState ignores a
	 * duplicate.
	 */
	void add(Node n) {
		if (n.isInitialState())
			addInitialState(n);
		nodes.addElement(n);
		n.setParent(this);
	}

	void add(Edge e) {
		edges.addElement(e);
	}

	/**
	 * A new tourist waits in newTracers and is only drawn or stepped after getTourists merges it
	 * in.
	 */
	void add(Tourist t) {
		if (t != null && !tracers.contains(t))
			newTracers.addElement(t);
	}

	/**
	 * Resets the tourist manager so the next run reads the new string from the start.
	 */
	void setString(String s) {
		runString = s;
		tm.reset();
	}

	void selectedNodeInitialChanged(boolean b) {
		Enumeration e = fsaListeners.elements();
		while (e.hasMoreElements())
			((FsaEditListener) e.nextElement()).fsaSelectedNodeInitialChanged(
				b);
	}

	void repaintTracer() {
		repaint();
	}

	public FiniteStateAutomaton(FSA ioma, FsaDisplay fd) {
		ioManager = ioma;
		fsaListeners = new Vector();
		control = null;
		display = fd;
		tm = new TouristManager(this);
		nodes = new Vector();
		edges = new Vector();
		tracers = new Vector();
		newTracers = new Vector();
		selectedTracer = null;
		initialStates = new Vector();
		mode = EDIT_MODE;
		po = new Point(0, 0);
		tempNode = new Node();
		tempNode.setParent(this);
	}

	void select(Tourist t) {
		selectedTracer = (Tracer) t;
	}

	int indexOf(Node n) {
		return nodes.indexOf(n);
	}

	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Clearing the highlight keeps the selection out of the snapshot. paint must run into
	 * staticImage while mode is still an edit mode, so nodes are drawn; once mode is RUN_STATE,
	 * paint copies that snapshot instead of redrawing nodes.
	 */
	void enterRunState(String string) {
		Dimension d = size();
		if (selectedNode != null) {
			selectedNode.setHighlight(false);
			selectedNode = null;
		} else if (selectedEdge != null) {
			selectedEdge.setHighlight(false);
			selectedEdge = null;
		}
		runString = string;
		tm.reset();
		staticImage = createImage(d.width, d.height);
		paint(staticImage.getGraphics());
		mode = RUN_STATE;
		enteredRunState();
	}

	public void setSelectedNodeFinalState(boolean b)
		throws NoNodeSelectedException {
		if (selectedNode == null) throw new NoNodeSelectedException();
		// Listeners are told only when the value really changes.
		if (selectedNode.isFinalState() != b) {
			selectedNode.setFinalState(b);
			repaint();
			selectedNodeFinalChanged(b);
		}
	}
	
	public int[] getSelectedEdgeSymbols() throws NoEdgeSelectedException {
		if (selectedEdge == null) throw new NoEdgeSelectedException();
		return selectedEdge.getSelectedSymbolIndexes();
	}
	
	public void setSelectedEdgeSymbols(int[] symbolIndexes) throws NoEdgeSelectedException {
		if (selectedEdge == null) throw new NoEdgeSelectedException();
		selectedEdge.setSelectedSymbolIndexes(symbolIndexes);
		repaint();
		selectedEdgeSymbolsChanged(symbolIndexes);
	}

	Enumeration getInitialStates() {
		return initialStates.elements();
	}

	void selectedNodeFinalChanged(boolean b) {
		Enumeration e = fsaListeners.elements();
		while (e.hasMoreElements())
			((FsaEditListener) e.nextElement()).fsaSelectedNodeFinalChanged(b);
	}

	void selectedEdgeSymbolChanged(int index, boolean b) {
		Enumeration e = fsaListeners.elements();
		while (e.hasMoreElements())
			((FsaEditListener) e.nextElement()).fsaSelectedEdgeSymbolChanged(
				index,
				b);
	}

	void setStepping(boolean stepping) {
		tm.setStepping(stepping);
	}

	boolean tooCloseToNode(int x, int y) {
		return tooCloseToNode(x, y, null);
	}

	/**
	 * ignoreNode lets a node being moved skip the test against itself.
	 */
	boolean tooCloseToNode(int x, int y, Node ignoreNode) {
		Enumeration enumer = nodes.elements();

		while (enumer.hasMoreElements()) {
			Node n = (Node) enumer.nextElement();
			if (n != ignoreNode && n.tooClose(x, y))
				return true;
		}
		return false;
	}

	/**
	 * Writes the node count, each node, then the edge count and each edge; the stream is closed
	 * even when a write fails.
	 */
	public void saveToFile(String filename)  throws IOException {
		DataOutputStream dos = ioManager.openFileAsDataOutputStream(filename);
		Enumeration enumer = nodes.elements();
		
		try {
			dos.writeInt(nodes.size());
			while (enumer.hasMoreElements()) ((Node) enumer.nextElement()).write(dos);
			enumer = edges.elements();
			dos.writeInt(edges.size());
			while (enumer.hasMoreElements()) ((Edge) enumer.nextElement()).write(dos);
		} finally {
			dos.close();
		}
	}

	/**
	 * Escape cancels an unfinished edge or node; any other key, or Escape in another mode, goes to
	 * the superclass.
	 */
	public boolean keyDown(Event evt, int key) {
		switch (key) {
			case Event.ESCAPE :
				switch (mode) {
					case NEW_EDGE :
						mode = EDIT_MODE;
						tempEdge = null;
						repaint();
						return true;
					case NEW_NODE :
						mode = EDIT_MODE;
						selectedNode = null;
						repaint();
						return true;
				}
		}
		return super.keyDown(evt, key);
	}

	void remove(Node n) {
		nodes.removeElement(n);
		n.removeAllEdges();
		repaint();
	}

	void remove(Edge e) {
		edges.removeElement(e);
	}

	void remove(Tourist t) {
		if (t != null && tracers.contains(t)) {
			tracers.removeElement(t);
		}
	}

	/**
	 * Returns the first node in list order whose inside test hits the point, or null.
	 */
	Node nodeAt(int x, int y) {
		Enumeration enumer = nodes.elements();

		while (enumer.hasMoreElements()) {
			Node n = (Node) enumer.nextElement();
			if (n.inside(x, y))
				return n;
		}
		return null;
	}

	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0..size-1.
	 */
	Node nodeAt(int index) {
		return (Node) nodes.elementAt(index);
	}

	void resumeThread() {
		if (tmThread != null)
			tmThread.resume();
	}

	/**
	 * Maps the tourist manager's state to one callback; any other state calls nothing. control
	 * must have been set with setControl before one of the three states occurs.
	 */
	void setControls(int mode) {
		int tmState = tm.getState();
		if (tmState == STOPPED)
			control.stepCompleted();
		else if (tmState == SUCCESS)
			control.inputAccepted();
		else if (tmState == FAILURE)
			control.inputNotAccepted();
	}

	public void paint(Graphics g) {
		// The offscreen buffer is created at the first paint and again whenever the size changed.
		Dimension d = size();
		if (offscreen == null || offscreen.getWidth(this) != d.width || offscreen.getHeight(this) != d.height) {
			offscreen = createImage(d.width, d.height);
		}
		
		Graphics offg = offscreen.getGraphics();
		offg.setColor(getBackground());
		offg.fillRect(0, 0, d.width, d.height);
		offg.setColor(getForeground());

		
		// Each tracer but the selected one is drawn through a clip box around its center. For
		// center (50,40), rad 10 and size 20 that box starts at (39,29) and is 24 wide and high.
		// The selected tracer is drawn last and unclipped so it stays on top.
		if (mode == RUN_STATE) {
			Enumeration tracerEnum = tracers.elements();
			offg.drawImage(staticImage, 0, 0, this);
			while (tracerEnum.hasMoreElements()) {
				Tracer t = (Tracer)tracerEnum.nextElement();
				Graphics clipg = offg.create();
				clipg.clipRect(t.center.x-t.rad-1, t.center.y-t.rad-1, t.size+4, t.size+4);
				if (t != selectedTracer) t.paint(clipg);
				clipg.dispose();
			}
			if (selectedTracer != null) selectedTracer.paint(offg);
		} else {
			Enumeration enumer = nodes.elements();
			while (enumer.hasMoreElements())
				((Node) enumer.nextElement()).paint(offg);
		}


		// The edge under construction is drawn over the nodes.
		if ((mode == NEW_EDGE || mode == MOVE_EDGE) && tempEdge != null)
			tempEdge.paint(offg);

		if (mode == NEW_NODE)
			tempNode.paint(offg);

		g.drawImage(offscreen, 0, 0, this);
		offg.dispose();
	}

	public boolean isSelectedNodeInitialState() throws NoNodeSelectedException {
		if (selectedNode == null) throw new NoNodeSelectedException();
		return selectedNode.isInitialState();
	}


	void enteredRunState() {
		Enumeration e = fsaListeners.elements();
		while (e.hasMoreElements())
			((FsaEditListener) e.nextElement()).fsaEnteredRunState();
	}

	/**
	 * A dragged edge attaches to the node under the pointer unless that node already has an edge
	 * from the source or is the source. Otherwise it becomes a loop if it was released in loop
	 * range and the source has no loop yet. If neither holds it is discarded, and a moved edge,
	 * which mouseDrag already detached, is then gone.
	 */
	public boolean mouseUp(Event evt, int x, int y) {
		switch (mode) {
			case NEW_EDGE :
			case MOVE_EDGE :
				Node n = nodeAt(x, y);
				if (n != null && !n.isEdgeFrom(selectedNode) 
					&& n != selectedNode) {
					selectedNode.addOutEdge(tempEdge, n);
					selectedEdge = tempEdge;
					selectionChanged();
				} else if (
					selectedNode.inLoopRange(x, y)
						&& !selectedNode.isEdgeFrom(selectedNode)) {
					dir.set(selectedNode.center.x, selectedNode.center.y, x, y);
					tempEdge.setAngle(dir.getAngle() + angleOffset);
					selectedNode.addOutEdge(tempEdge);
					selectedEdge = tempEdge;
					selectionChanged();
				} else
					selectedEdge = null;
				// After a successful drop the source node is deselected, so only the new edge
				// stays selected.
				if (selectedEdge != null) {
					selectedNode.setHighlight(false);
					selectedNode = null;
					selectionChanged();
				}
				tempEdge = null;
				mode = EDIT_MODE;
				repaint();
				return true;
			case MOVE_NODE :
				mode = EDIT_MODE;
				return true;
			// Too close to a node, the press is ignored and NEW_NODE stays active. Once placed,
			// the node becomes the selection and a fresh tempNode is made for the next preview.
			case NEW_NODE :
				if (!tooCloseToNode(x, y)) {
					add(tempNode);
					selectedNode = tempNode;
					selectionChanged();
					tempNode = new Node();
					tempNode.setParent(this);
					mode = EDIT_MODE;
					repaint();
				}
				return true;
		}
		return super.mouseUp(evt, x, y);
	}

	/**
	 * The automaton and selection are cleared before reading, but tracers are not. If reading
	 * fails, the nodes read so far stay in place.
	 */
	public void loadFromFile(String filename) throws IOException {
		DataInputStream dis =  ioManager.openFileAsDataInputStream(filename);
		
		nodes.removeAllElements();
		edges.removeAllElements();
		initialStates.removeAllElements();
		mode = EDIT_MODE;
		po.move(0,0);
		selectedNode = null;
		selectedEdge = null;

		try {
			int count = dis.readInt();
			for(int i=0;i<count;i++) {
				add(Node.read(dis));
			}
			count = dis.readInt();
			for(int i=0;i<count;i++) {
				Edge.read(this, dis);
			}
		} finally {
			dis.close();
		}
		repaint();
	}

	public synchronized void addFsaEditListener(FsaEditListener fel) {
		fsaListeners.addElement(fel);
	}

	public void setSelectedEdgeSymbol(int index, boolean b)
		throws NoEdgeSelectedException {
		if (selectedEdge == null) throw new NoEdgeSelectedException();
		// Only a real change repaints and notifies listeners.
		if (selectedEdge.isSymbolSet(index) != b) {
			selectedEdge.setSymbol(index, b);
			repaint();
			selectedEdgeSymbolChanged(index, b);
		}
	}

	/**
	 * Returns the first edge in list order whose inside test hits the point, or null.
	 */
	Edge edgeAt(int x, int y) {
		Enumeration enumer = edges.elements();
		while (enumer.hasMoreElements()) {
			Edge e = (Edge) enumer.nextElement();
			if (e.inside(x, y))
				return e;
		}
		return null;
	}

	void suspendThread() {
		if (tmThread != null)
			tmThread.suspend();
	}

	void selectedEdgeSymbolsChanged(int[] symbolIndexes) {
		Enumeration e = fsaListeners.elements();
		while (e.hasMoreElements())
			((FsaEditListener) e.nextElement()).fsaSelectedEdgeSymbolsChanged(symbolIndexes);
	}
	
	/**
	 * The selection type is computed once, and each listener gets the fsaSelectionChanged overload
	 * that matches it.
	 */
	void selectionChanged() {
		int type = getSelectionType();
		Enumeration e = fsaListeners.elements();
		while (e.hasMoreElements())
			switch (type) {
				case NODE_SELECTED :
					((FsaEditListener) e.nextElement()).fsaSelectionChanged(
							selectedNode.isInitialState(),
							selectedNode.isFinalState(),
							selectedNode.getSelectedSymbolIndex());
					break;
				case EDGE_SELECTED :
					((FsaEditListener) e.nextElement()).fsaSelectionChanged(
							selectedEdge.getSelectedSymbolIndexes());
					break;
				case NOTHING_SELECTED :
					((FsaEditListener) e.nextElement()).fsaSelectionChanged();
					break;
			}
	}

	/**
	 * Only EDIT_MODE handles presses. A press on a node records the grab offset and moves the
	 * selection there. A press on empty space clears the selection. A press on an edge selects it.
	 * With meta held, the event goes straight to mouseDrag so the first drag step happens on the
	 * press itself.
	 */
	public boolean mouseDown(Event evt, int x, int y) {
		switch (mode) {
			case EDIT_MODE :
				Node n;
				if ((n = nodeAt(x, y)) != null) {
					po.move(x - n.center.x, y - n.center.y);
					if (selectedNode == null || selectedNode != n) {
						if (selectedNode == null) {
							if (selectedEdge != null) {
								selectedEdge.setHighlight(false);
								selectedEdge = null;
							}
						} else
							selectedNode.setHighlight(false);
						selectedNode = n;
						n.setHighlight(true);
						selectionChanged();
					}
				} else {
					Edge e;
					if ((e = edgeAt(x, y)) == null) {
						// An empty-space press has no grab offset.
						po.move(0, 0);
						if (selectedNode != null) {
							selectedNode.setHighlight(false);
							selectedNode = null;
							selectionChanged();
							repaint();
						} else
							if (selectedEdge != null) {
								selectedEdge.setHighlight(false);
								selectedEdge = null;
								selectionChanged();
								repaint();
							}
						// A meta press in free space starts a new node and uses tempNode as the
						// selection while it is being placed.
						if (evt.metaDown() && !tooCloseToNode(x, y)) {
							mode = NEW_NODE;
							tempNode.setHighlight(true);
							selectedNode = tempNode;
							return mouseDrag(evt, x, y);
						}
						return true;
					} else {
						if (selectedEdge == null || selectedEdge != e) {
							if (selectedEdge == null) {
								if (selectedNode != null) {
									selectedNode.setHighlight(false);
									selectedNode = null;
								}
							} else
								if (selectedEdge != e) {
								selectedEdge.setHighlight(false);
							}
							selectedEdge = e;
							e.setHighlight(true);
							selectionChanged();
						}
						if (evt.metaDown()) {
							return mouseDrag(evt, x, y);
						}
					}
				}
				repaint();
				return true;
		}
		return super.mouseDown(evt, x, y);
	}

	/**
	 * Unlike loadFromFile, this also drops tracers; mode is left as it is.
	 */
	void clear() {
		nodes.removeAllElements();
		edges.removeAllElements();
		initialStates.removeAllElements();
		selectedNode = null;
		selectedEdge = null;
		po.move(0, 0);
		tracers.removeAllElements();
		repaint();
	}

	/**
	 * Pending tourists join tracers here, so the returned enumeration includes every tourist added
	 * so far.
	 */
	Enumeration getTourists() {
		if (!newTracers.isEmpty()) {
			Enumeration newOnes = newTracers.elements();
			while (newOnes.hasMoreElements())
				tracers.addElement(newOnes.nextElement());
			newTracers.removeAllElements();
		}
		return tracers.elements();
	}

	int numTourists() {
		return tracers.size();
	}

	void run() {
		tmThread = new Thread(tm);
		// A run halted with Anhalten must not keep the program alive once its window is gone.
		tmThread.setDaemon(true);
		tmThread.start();
	}

	/**
	 * A node goes with its edges and its initialStates entry. An edge is removed through its
	 * source by destination, which works because mouseUp allows at most one edge from a source to
	 * a given node.
	 */
	public void removeComponent() {
		if (selectedNode != null) {
			selectedNode.removeAllEdges();
			nodes.removeElement(selectedNode);
			if (selectedNode.isInitialState()) {
				initialStates.removeElement(selectedNode);
			}
			selectedNode = null;
		} else if (selectedEdge != null) {
			selectedEdge.getSource().removeOutEdge(selectedEdge.getDestination());
			selectedEdge = null;
		}
		selectionChanged();
		repaint();
	}

	int runState() {
		return tm.getState();
	}

	void removeInitialState(Node n) {
		initialStates.removeElement(n);
	}

	/**
	 * Each branch that changes mode calls mouseDrag again so the first step is handled by the new
	 * mode.
	 */
	public boolean mouseDrag(Event evt, int x, int y) {
		switch (mode) {
			case EDIT_MODE :
				if (evt.metaDown()) {
					Node n = nodeAt(x, y);
					if (selectedNode != null && n == selectedNode) {
						mode = MOVE_NODE;
						return mouseDrag(evt, x, y);
					}
					Edge e = edgeAt(x, y);
					// Moving an edge detaches it at once and makes its source the selected node,
					// so the NEW_EDGE and MOVE_EDGE code below can treat it like a new edge.
					if (selectedEdge != null && e == selectedEdge) {
						mode = MOVE_EDGE;
						e.getSource().removeOutEdge(e.getDestination());
						tempEdge = e;
						selectedEdge = null;
						selectedNode = e.getSource();
						selectedNode.setHighlight(true);
						if (e.isLoop()) {
							dir.set(e.getSource().center, x, y);
							angleOffset = e.getAngle() - dir.getAngle();
						} else
							angleOffset = 0.0;
						return mouseDrag(evt, x, y);
					}
				} else {
					// A plain drag that starts on the selected node begins a new edge, with
					// tempNode as its loose end.
					if (selectedNode != null && nodeAt(x, y) == selectedNode) {
						mode = NEW_EDGE;
						tempNode.setCenter(x, y);
						tempEdge = new Edge(selectedNode, tempNode);
						tempEdge.setHighlight(true);
						return mouseDrag(evt, x, y);
					}
				}
				break;
			case NEW_EDGE :
			case MOVE_EDGE :
				// In loop range, with no loop on the source yet, the edge becomes a loop pointing
				// at the mouse plus angleOffset. Otherwise it is straight and snaps to a node with
				// no edge from the source yet, or follows tempNode placed at the pointer through
				// dir.translatePoint with Node.RADIUS.
				dir.set(selectedNode.center, x, y);
				if (selectedNode.inLoopRange(x, y)
					&& !selectedNode.isEdgeFrom(selectedNode)) {
					if (!tempEdge.isLoop())
						tempEdge.loop();
					tempEdge.setAngle(dir.getAngle() + angleOffset);
				} else {
					if (!tempEdge.isStraight())
						tempEdge.straighten();
					Node n = nodeAt(x, y);
					if (n != null && !n.isEdgeFrom(selectedNode)) {
						if (tempEdge.getDestination() != n)
							tempEdge.setDestination(n);
					} else {
						Point np = new Point(x, y);
						if (tempEdge.getDestination() != tempNode) {
							tempEdge.setDestination(tempNode);
						}
						dir.translatePoint(np, Node.RADIUS);
						tempNode.setCenter(np);
					}
					tempEdge.update();
				}
				repaint();
				return true;
			case MOVE_NODE :
				// The new center is the pointer minus po. A node centered at (100,100) grabbed at
				// (105,98) has po (5,-2), so a drag to (200,150) puts its center at (195,152). A
				// position too close to another node is refused and the node stays where it is.
				if (!tooCloseToNode(x - po.x, y - po.y, selectedNode)) {
					selectedNode.setCenter(x - po.x, y - po.y);
					repaint();
					return true;
				}
				break;
			case NEW_NODE :
				if (!tooCloseToNode(x, y)) {
					tempNode.setCenter(x, y);
					repaint();
					return true;
				}
				break;
		}
		return super.mouseDrag(evt, x, y);
	}

	public boolean isSelectedNodeFinalState() throws NoNodeSelectedException {
		if (selectedNode == null) throw new NoNodeSelectedException();
		return selectedNode.isFinalState();
	}

	void enteredEditState() {
		Enumeration e = fsaListeners.elements();
		while (e.hasMoreElements())
			((FsaEditListener) e.nextElement()).fsaEnteredEditState();
	}

	/**
	 * Edit modes plus RUN_STATE; only EDIT_MODE accepts a mouse press.
	 */
	static final int EDIT_MODE = 0;
	static final int NEW_EDGE = 1;
	static final int MOVE_NODE = 2;
	static final int NEW_NODE = 3;
	static final int MOVE_EDGE = 4;
	static final int RUN_STATE = 5;

	public static final int NODE_SELECTED = 0;
	public static final int EDGE_SELECTED = 1;
	public static final int NOTHING_SELECTED = 2;

	/**
	 * A selected node takes priority over a selected edge.
	 */
	public int getSelectionType () {
		if (selectedNode != null)
			return NODE_SELECTED;
		if ( selectedEdge == null )
			return NOTHING_SELECTED;
		return EDGE_SELECTED;
	}
}
