/*
 * Holds the suspended state of getCameraParametersImpl for one Device. The L$ fields keep values
 * across suspension points, label records where to resume, and result receives the value passed in
 * on resumption. invokeSuspend stores that value, marks label and re-enters the implementation
 * with this object as its continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   c = "io/fotoapparat/hardware/Device",
   f = "Device.kt",
   l = {143, 144},
   m = "getCameraParameters$suspendImpl"
)
public final class GetCameraParametersContinuation extends ContinuationImpl {
   public Object L$0;
   public Object L$1;
   public Object L$2;
   public int label;
   public Object result;
   public final Device this$0;

   public GetCameraParametersContinuation(Device device, Continuation continuation) {
      super(continuation);
      this.this$0 = device;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Only the sign bit is set; the lower bits of label still hold the resume point.
      this.label |= Integer.MIN_VALUE;
      return Device.getCameraParametersImpl(this.this$0, null, this);
   }
}
