/*
 * Function that turns a flash-mode name string into the matching FlashMode singleton.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FlashModeParser extends Lambda implements Function1 {
    /**
     * Shared stateless instance.
     */
    public static final FlashModeParser INSTANCE = new FlashModeParser();

    @Override
    public Object invoke(Object obj) {
        String str = (String) obj;
        Intrinsics.checkParameterIsNotNull(str, "it");
        Intrinsics.checkParameterIsNotNull(str, "receiver$0");
        // Matching is exact and case-sensitive; any other string, such as "ON", gives null.
        FlashMode mode = "torch".equals(str) ? FlashMode.Torch.INSTANCE : "red-eye".equals(str) ? FlashMode.RedEye.INSTANCE : "auto".equals(str) ? FlashMode.Auto.INSTANCE : "off".equals(str) ? FlashMode.Off.INSTANCE : "on".equals(str) ? FlashMode.On.INSTANCE : null;
        return mode;
    }

    public FlashModeParser() {
        // Arity 1, matching the single-argument invoke.
        super(1);
    }
}
