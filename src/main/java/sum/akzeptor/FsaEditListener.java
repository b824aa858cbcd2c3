/*
 * Callbacks that report a switch between edit and run state and changes to the selected nodes and
 * edges.
 */
package sum.akzeptor;

public interface FsaEditListener {

    void fsaEnteredEditState();

    void fsaEnteredRunState();

    void fsaSelectedNodeFinalChanged(boolean isFinal);

    void fsaSelectedNodeInitialChanged(boolean isInitial);

    void fsaSelectedEdgeSymbolChanged(int symbol, boolean isSelected);

    void fsaSelectedEdgeSymbolsChanged(int[] symbols);

    /**
     * The three fsaSelectionChanged overloads carry edge symbols, flags with a count, or nothing.
     */
    void fsaSelectionChanged(int[] edgeSymbols);

    void fsaSelectionChanged(boolean allInitial, boolean allFinal, int edgeSymbolCount);

    void fsaSelectionChanged();
}
