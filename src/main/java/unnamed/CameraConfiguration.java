/*
 * Holds ten selector functions, one per camera parameter, each choosing a value from what the
 * camera supports, such as a list of flash modes or a numeric range. The primary constructor
 * null-checks and stores them. The bitmask constructor substitutes a built-in default for each
 * argument whose bit is set, and the no-argument constructor sets all ten bits. equals, hashCode
 * and toString cover all ten fields, so two configurations compare equal only when their selectors
 * compare equal.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CameraConfiguration implements CameraSettings {
    /**
     * Chooses one flash mode from the supported ones; the default is a ValueSelector for Off.
     */
    public final Function1<Iterable<? extends FlashMode>, FlashMode> flashMode;
    public final Function1<Iterable<? extends FocusMode>, FocusMode> focusMode;
    /**
     * Chooses an integer quality from a ValueRange; the default selector holds 90.
     */
    public final Function1<ValueRange, Integer> jpegQuality;
    public final Function1<ValueRange, Integer> exposureCompensation;
    /**
     * May be null: the constructor does not check it, and the defaults set it to null.
     */
    public final Function1<Frame, Unit> frameProcessor;
    public final Function1<Iterable<FpsRange>, FpsRange> previewFpsRange;
    public final Function1<Iterable<? extends AntiBandingMode>, AntiBandingMode> antiBandingMode;
    /**
     * May be null for the same reason as frameProcessor.
     */
    public final Function1<Iterable<Integer>, Integer> sensorSensitivity;
    /**
     * Picture and preview resolution both default to MaxByKeyFunction.instance.
     */
    public final Function1<Iterable<Resolution>, Resolution> pictureResolution;
    public final Function1<Iterable<Resolution>, Resolution> previewResolution;

    @Override
    public Function1<Iterable<? extends FlashMode>, FlashMode> getFlashMode() {
        return this.flashMode;
    }

    @Override
    public Function1<Iterable<? extends FocusMode>, FocusMode> getFocusMode() {
        return this.focusMode;
    }

    @Override
    public Function1<ValueRange, Integer> getExposureCompensation() {
        return this.exposureCompensation;
    }

    @Override
    public Function1<Frame, Unit> getFrameProcessor() {
        return this.frameProcessor;
    }

    @Override
    public Function1<Iterable<FpsRange>, FpsRange> getPreviewFpsRange() {
        return this.previewFpsRange;
    }

    @Override
    public Function1<Iterable<Integer>, Integer> getSensorSensitivity() {
        return this.sensorSensitivity;
    }

    @Override
    public Function1<Iterable<Resolution>, Resolution> getPictureResolution() {
        return this.pictureResolution;
    }

    @Override
    public Function1<Iterable<Resolution>, Resolution> getPreviewResolution() {
        return this.previewResolution;
    }

    /**
     * Every argument except frameProcessor and sensorSensitivity must be non-null; a null one
     * makes Intrinsics throw before any field is assigned.
     */
    public CameraConfiguration(Function1<? super Iterable<? extends FlashMode>, ? extends FlashMode> flashMode, Function1<? super Iterable<? extends FocusMode>, ? extends FocusMode> focusMode, Function1<? super ValueRange, Integer> jpegQuality, Function1<? super ValueRange, Integer> exposureCompensation, Function1<? super Frame, Unit> frameProcessor, Function1<? super Iterable<FpsRange>, FpsRange> previewFpsRange, Function1<? super Iterable<? extends AntiBandingMode>, ? extends AntiBandingMode> antiBandingMode, Function1<? super Iterable<Integer>, Integer> sensorSensitivity, Function1<? super Iterable<Resolution>, Resolution> pictureResolution, Function1<? super Iterable<Resolution>, Resolution> previewResolution) {
        Intrinsics.checkParameterIsNotNull(flashMode, "flashMode");
        Intrinsics.checkParameterIsNotNull(focusMode, "focusMode");
        Intrinsics.checkParameterIsNotNull(jpegQuality, "jpegQuality");
        Intrinsics.checkParameterIsNotNull(exposureCompensation, "exposureCompensation");
        Intrinsics.checkParameterIsNotNull(previewFpsRange, "previewFpsRange");
        Intrinsics.checkParameterIsNotNull(antiBandingMode, "antiBandingMode");
        Intrinsics.checkParameterIsNotNull(pictureResolution, "pictureResolution");
        Intrinsics.checkParameterIsNotNull(previewResolution, "previewResolution");
        // The cast goes through raw Function1 because the wildcard types cannot be converted
        // directly.
        this.flashMode = (Function1<Iterable<? extends FlashMode>, FlashMode>) (Function1) flashMode;
        this.focusMode = (Function1<Iterable<? extends FocusMode>, FocusMode>) (Function1) focusMode;
        // A plain unchecked cast suffices here because only the input wildcard differs.
        this.jpegQuality = (Function1<ValueRange, Integer>) jpegQuality;
        this.exposureCompensation = (Function1<ValueRange, Integer>) exposureCompensation;
        this.frameProcessor = (Function1<Frame, Unit>) frameProcessor;
        this.previewFpsRange = (Function1<Iterable<FpsRange>, FpsRange>) (Function1) previewFpsRange;
        this.antiBandingMode = (Function1<Iterable<? extends AntiBandingMode>, AntiBandingMode>) (Function1) antiBandingMode;
        this.sensorSensitivity = (Function1<Iterable<Integer>, Integer>) (Function1) sensorSensitivity;
        this.pictureResolution = (Function1<Iterable<Resolution>, Resolution>) (Function1) pictureResolution;
        this.previewResolution = (Function1<Iterable<Resolution>, Resolution>) (Function1) previewResolution;
    }

    // Each set bit in i replaces the matching argument with its default.
    public CameraConfiguration(Function1 flashMode, Function1 focusMode, Function1 jpegQuality, Function1 exposureCompensation, Function1 frameProcessor, Function1 previewFpsRange, Function1 antiBandingMode, Function1 sensorSensitivity, Function1 pictureResolution, Function1 previewResolution, int i) {

        // Bits map to arguments in order: 1 flashMode, 2 focusMode, 4 jpegQuality, 8
        // exposureCompensation, 16 frameProcessor, 32 previewFpsRange, 64 antiBandingMode, 128
        // sensorSensitivity, 256 pictureResolution, 512 previewResolution. For example, i = 5 sets
        // bits 1 and 4, so flashMode becomes a selector for Off and jpegQuality a selector for 90,
        // while the other eight arguments pass through. The focus default chains selectors for
        // ContinuousFocusPicture, Auto, Fixed and Infinity in that order, the anti-banding default
        // chains Auto, Hz50, Hz60 and None, and the frame-rate default chains two compositions
        // sharing PreviewFpsFilter.
        this(((i & 1) != 0) ? new ValueSelector(FlashMode.Off.INSTANCE) : flashMode,
                ((i & 2) != 0) ? new SelectorChain(new Function1[]{new ValueSelector(FocusMode.ContinuousFocusPicture.INSTANCE), new ValueSelector(FocusMode.Auto.INSTANCE), new ValueSelector(FocusMode.Fixed.INSTANCE), new ValueSelector(FocusMode.Infinity.INSTANCE)}) : focusMode,
                ((i & 4) != 0) ? new ValueSelector((Integer) 90) : jpegQuality,
                ((i & 8) != 0) ? new ValueSelector((Integer) 0) : exposureCompensation,
                ((i & 16) != 0) ? null : frameProcessor,
                ((i & 32) != 0) ? new SelectorChain(new Function1[]{new FilterCompose(PreviewFpsFilter.INSTANCE, DifferentIdsFilter.INSTANCE), new FilterCompose(PreviewFpsFilter.INSTANCE, SameInstanceCheck.INSTANCE)}) : previewFpsRange,
                ((i & 64) != 0) ? new SelectorChain(new Function1[]{new ValueSelector(AntiBandingMode.Auto.INSTANCE), new ValueSelector(AntiBandingMode.Hz50.INSTANCE), new ValueSelector(AntiBandingMode.Hz60.INSTANCE), new ValueSelector(AntiBandingMode.None.INSTANCE)}) : antiBandingMode,
                (i & 128) != 0 ? null : sensorSensitivity,
                (i & 256) != 0 ? MaxByKeyFunction.instance : pictureResolution,
                (i & 512) != 0 ? MaxByKeyFunction.instance : previewResolution);
    }

    /**
     * 1023 is 1 + 2 + ... + 512, all ten bits, so every null argument is replaced by its default;
     * frameProcessor and sensorSensitivity end up null.
     */
    public CameraConfiguration() {
        this(null, null, null, null, null, null, null, null, null, null, 1023);
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance is equal at once; otherwise the other object must be a
        // CameraConfiguration whose ten fields all match under null-tolerant areEqual.
        if (this != obj) {
            if (obj instanceof CameraConfiguration) {
                CameraConfiguration other = (CameraConfiguration) obj;
                if (Intrinsics.areEqual(this.flashMode, other.flashMode) && Intrinsics.areEqual(this.focusMode, other.focusMode) && Intrinsics.areEqual(this.jpegQuality, other.jpegQuality) && Intrinsics.areEqual(this.exposureCompensation, other.exposureCompensation) && Intrinsics.areEqual(this.frameProcessor, other.frameProcessor) && Intrinsics.areEqual(this.previewFpsRange, other.previewFpsRange) && Intrinsics.areEqual(this.antiBandingMode, other.antiBandingMode) && Intrinsics.areEqual(this.sensorSensitivity, other.sensorSensitivity) && Intrinsics.areEqual(this.pictureResolution, other.pictureResolution) && Intrinsics.areEqual(this.previewResolution, other.previewResolution)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the ten field hashes in declaration order as h = h * 31 + fieldHash, with 0 for a
        // null field, matching the fields that equals compares; a configuration with every field
        // null hashes to 0.
        Function1 function1 = this.flashMode;
        int result1 = (function1 != null ? function1.hashCode() : 0) * 31;
        result1 = (result1 + (this.focusMode != null ? this.focusMode.hashCode() : 0)) * 31;
        result1 = (result1 + (this.jpegQuality != null ? this.jpegQuality.hashCode() : 0)) * 31;
        result1 = (result1 + (this.exposureCompensation != null ? this.exposureCompensation.hashCode() : 0)) * 31;
        Function1 function2 = this.frameProcessor;
        // frameProcessor and previewFpsRange are folded in one expression, giving the same result
        // as separate steps.
        int result2 = ((result1 + (function2 != null ? function2.hashCode() : 0)) * 31) + (this.previewFpsRange != null ? this.previewFpsRange.hashCode() : 0);
        Function1 function3 = this.antiBandingMode;
        int result3 = (result2 * 31) + (function3 != null ? function3.hashCode() : 0);
        Function1 function4 = this.sensorSensitivity;
        int result4 = (result3 * 31) + (function4 != null ? function4.hashCode() : 0);
        Function1 function5 = this.pictureResolution;
        int result =
                (result4 * 31) + (function5 != null ? function5.hashCode() : 0);
        Function1 function6 = this.previewResolution;
        return (result * 31) + (function6 != null ? function6.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Lists every field by name in declaration order, using each selector's own toString.
        return StringBuilderFactory.create("CameraConfiguration(flashMode=").append(this.flashMode).append(", focusMode=").append(this.focusMode).append(", jpegQuality=").append(this.jpegQuality).append(", exposureCompensation=").append(this.exposureCompensation).append(", frameProcessor=").append(this.frameProcessor).append(", previewFpsRange=").append(this.previewFpsRange).append(", antiBandingMode=").append(this.antiBandingMode).append(", sensorSensitivity=").append(this.sensorSensitivity).append(", pictureResolution=").append(this.pictureResolution).append(", previewResolution=").append(this.previewResolution).append(")").toString();
    }
}
