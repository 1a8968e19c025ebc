package com.bridenia.echoloan.ui.mine

private object OverdueStageItemPreviewOnChangeLambda: Function1<Int, Unit> {
    /**
     * Callback for a single shared instance that drops the stage index.
     */
    override fun invoke(it: Int) {
        /* Intentionally empty: preview callback does nothing. */
    }
}
