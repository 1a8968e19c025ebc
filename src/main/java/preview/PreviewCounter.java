package preview;

import androidx.compose.ui.tooling.preview.PreviewParameterProvider;

import kotlin.sequences.SequencesKt;

/** Helpers that count the values of a preview parameter provider. */
public abstract class PreviewCounter {

    /**
     * Same result as countPreviewValues; both count by walking the provider's whole value
     * sequence.
     */
    public static int countValues(PreviewParameterProvider provider) {
        return countPreviewValues(provider);
    }

    public static int countPreviewValues(PreviewParameterProvider provider) {
        return SequencesKt.count(provider.getValues());
    }
}
