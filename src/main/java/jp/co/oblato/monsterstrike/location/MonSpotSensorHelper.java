/*
 * Keeps a compass heading in degrees in the public heading field, fed by sensor events after
 * setEnabled(true) registers this listener. setContext must run first, since setEnabled reads the
 * static context. Each event caches its sensor's values; once any orientation reading has arrived,
 * heading is taken straight from it, otherwise it is computed from the cached accelerometer and
 * magnetometer values.
 */
package jp.co.oblato.monsterstrike.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class MonSpotSensorHelper implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private Sensor orientationSensor;

    private float[] rotationMatrix = new float[16];
    private float[] remappedRotationMatrix = new float[16];
    private float[] inclinationMatrix = new float[16];
    private float[] gravity = new float[3];
	private float[] geomagnetic = new float[3];
    private float[] orientation = null;

	private boolean hasGeomagnetic = false;
	public int heading = 0;


	public static MonSpotSensorHelper instance;
	public static Context context;
	public static void setContext(Context c) {
		context = c;
	}

	public void setEnabled(boolean isEnabled) {
        if (isEnabled) {
            this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
            this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            this.magnetometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            this.orientationSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            // Listeners are registered only when both accelerometer and magnetometer exist;
            // otherwise heading stays at its last value.
            if (this.accelerometer != null && this.magnetometer != null) {
                this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_UI);
                this.sensorManager.registerListener(this, this.magnetometer, SensorManager.SENSOR_DELAY_UI);
                this.sensorManager.registerListener(this, this.orientationSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }else {
            if (this.sensorManager != null) {
                this.sensorManager.unregisterListener(this);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                gravity = event.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                geomagnetic = event.values.clone();
				hasGeomagnetic = true;
                break;
            case Sensor.TYPE_ORIENTATION:
                orientation = event.values.clone();
			default:
				break;
        }

        // The orientation field is never cleared, so after its first reading the computed path
        // below no longer runs.
        if (orientation != null) {
			heading = (int)orientation[0];
            return;
        }

		// Runs only after a magnetometer reading; until the accelerometer reports, gravity is
		// still all zeros.
		if (hasGeomagnetic) {
	        SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic);
		    // Local array, separate from the field, so the computed path leaves the field null.
		    float[] orientation = new float[3];
   			SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedRotationMatrix);
        	SensorManager.getOrientation(remappedRotationMatrix, orientation);

			// The cast truncates toward zero and negatives wrap: an azimuth of -90.7 degrees
			// becomes -90, then 270.
			int result = (int)Math.toDegrees(orientation[0]);
			heading = (result < 0) ? (result+360) : result;
            Log.d("MONSPOT", String.format("headingDegree=%d,ori=%d,org=%f", heading, result, Math.toDegrees(orientation[0])));
		}
    }
}
