/*
 * Adapts a list of calendar events to rows showing a colour bar, a title tinted with the event
 * colour, and a time string. Each row's holder listens for clicks and opens the matching event in
 * whichever app handles calendar event views, showing a toast when that fails. The adapter keeps
 * the caller's list reference rather than a copy, so the caller must notify it after changing that
 * list.
 */
package app.widget.host;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.base.item.EventItem;

import com.iphone.ios15.launcher.R;

import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter {

	public Context context;
	public ArrayList<EventItem> events;
	public LayoutInflater inflater;


	public EventAdapter(Context context, ArrayList<EventItem> events) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.events = events;
	}

	@Override
	public int getItemCount() {
		return events.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.event_item, parent, false);
		return new EventHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
		final EventHolder holder = (EventHolder)viewHolder;
		final EventItem item = this.events.get(position);
		
		holder.colorView.setBackgroundColor(item.color);
		
		holder.titleView.setText(item.title);
		holder.titleView.setTextColor(item.color);
		
		holder.timeView.setText(item.time);
	}

	public class EventHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView titleView;
		public TextView timeView;
		public View colorView;

		public EventHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.event_name);
			timeView = itemView.findViewById(R.id.event_time);
			colorView = itemView.findViewById(R.id.event_color);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			try {
				// getAdapterPosition can be NO_POSITION (-1) while the list is being updated,
				// which makes get throw. That case and a missing handler activity both land in the
				// catch and show the toast.
				int pos = this.getAdapterPosition();
				EventItem item = EventAdapter.this.events.get(pos);
				if (item != null) {
					long id = item.id;
					Intent i = new Intent(Intent.ACTION_VIEW);
					// For id 42 this builds the events content URI with /42 appended, the
					// single-event URI form.
					Uri.Builder b = CalendarContract.Events.CONTENT_URI.buildUpon();
					b.appendPath(Long.toString(id));
					i.setData(b.build());
					// NEW_TASK is set because the adapter's context need not be an activity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}

			} catch (Exception e) {
				Toast.makeText(context, context.getString(R.string.application_not_found), Toast.LENGTH_LONG).show();
			}

		}
	}
}
