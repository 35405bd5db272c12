/*
 * Builds a SurveyRequest as the image and a SurveyResult as the video, each new on every call and
 * each given the Context passed to the constructor.
 */
package media.factory;

import android.content.Context;

import app.launcher.SurveyRequest;
import app.launcher.SurveyResult;

public class ContextImageVideoFactory implements ImageVideoFactory<SurveyRequest, SurveyResult>{
	public Context context;

	public ContextImageVideoFactory(Context context) {
		this.context = context;
	}

	@Override
	public SurveyRequest createImage() {
		return new SurveyRequest(context);
	}

	@Override
	public SurveyResult createVideo() {
		return new SurveyResult(context);
	}
}
