/*
 * Hands the widget list a new CollectionWidgetFactory, with this service as its context, for each
 * adapter request.
 */
package my.evlenor.app;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.support.CollectionWidgetFactory;

public class CollectionWidgetService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new CollectionWidgetFactory(this);
	}

}
