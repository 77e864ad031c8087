// Stand-in for ML Kit's face detector client: turns the image upright with the image converter, runs the stand-in
// engine (FaceEngine) on the detector's executor and gives the faces.
package components;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.common.internal.ImageConvertUtils;
import com.google.mlkit.vision.common.internal.MobileVisionBase;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import com.google.android.gms.internal.mlkit_vision_face.zzf;

import face.Face;
import face.FaceDetector;

final class FaceDetectorImpl extends MobileVisionBase<List<Face>> implements FaceDetector {
    private final FaceEngine engine;

    FaceDetectorImpl(FaceDetectorOptions options, Executor executor) {
        super(executor);
        engine = new FaceEngine(options);
    }

    @Override
    public Task<List<Face>> process(InputImage image) {
        return processBase(image);
    }

    @Override
    protected List<Face> run(InputImage image) throws MlKitException {
        Bitmap upright = ImageConvertUtils.getInstance().getUprightBitmap(image);
        List<Face> faces = new ArrayList<>();
        for (zzf parcel : engine.detect(upright)) {
            faces.add(new Face(parcel));
        }
        return faces;
    }

    @Override
    public void close() {
        super.close();
    }
}
