package com.ixvozo.family.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvozo.shared.AppLog;
import com.ixvozo.family.FamilyApplication;
import com.ixvozo.family.R;
import com.ixvozo.family.data.RecommendationItem;

// The AppListAdapter
public class AppListAdapter extends BaseAdapter
{
    /**
     * Rows are read from apps.recommendations on every call, so changes to that list must be
     * followed by notifyDataSetChanged.
     */
    final ChooseApps apps;
    
    
    private LayoutInflater inflater;
    private FamilyApplication app;

    public AppListAdapter(ChooseApps apps, Context context)
    {
        super();

        this.apps = apps;
        
        // Cache the LayoutInflate to avoid asking for a new one each time.
        inflater = LayoutInflater.from(context);

       
        // Get the main app class
        app = (FamilyApplication)apps.getApplication();
    }

    /**
     * Create a view for the indicated position
     * @param position an int between 0 and getCount() - 1
     * @param convertView a View that can be used for this view.
     * @param parent The eventual parent of this new View.
     * @return a View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AppViewHolder holder;

        if (convertView == null)
        {
            // Inflated with a null parent, so the row's root layout parameters from XML are not
            // applied.
            convertView = inflater.inflate(R.layout.choose_apps_list_item, null);
            
            // Creates a ViewHolder and store references to the children views
            holder = new AppViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_meat);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.appText);
            convertView.setTag(holder);
        }

        else
        {
            // Get the ViewHolder back to get fast access to the data views.
            holder = (AppViewHolder) convertView.getTag();
        }

        // Binding runs for both new and recycled rows, so every view state must be set here.
        bindView(position, holder);
        return convertView;
    }

    /**
     * Bind the data for the currently indicated item to the views
     * @param position the position of the item in the list
     * @param holder the ViewHolder for the item.
     */
    private void bindView(int position, AppViewHolder holder)
    {
        
        final RecommendationItem item = apps.recommendations.get(position);
        
       try
       {

            // Type -1 shows the camera name and icon with no package lookup; type 0 hides the
            // description; any other type shows it styled.
            if (item.type == -1)
            {
                AppLog.applyStyle(holder.desc, AppLog.getStyle());
                holder.desc.setVisibility(View.VISIBLE);
                holder.name.setText(apps.getResources().getString(R.string.camera_appname));
                holder.icon.setImageDrawable(apps.getResources().getDrawable(R.drawable.ic_camera_launcher));
            }
            else
            {
                // If the package is not installed this lookup throws and the rest of the block is
                // skipped; the catch then shows the stored name and no icon.
                holder.name.setText(apps.packageManager.getApplicationLabel(apps.packageManager.getApplicationInfo(item.packageName, 0)));
                if (item.type != 0)
                {
                    AppLog.applyStyle(holder.desc, AppLog.getStyle());
                    holder.desc.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.desc.setVisibility(View.GONE);
                }
                if (apps.packageManager.getApplicationIcon(item.packageName) != null)
                   holder.icon.setImageDrawable(apps.packageManager.getApplicationIcon(item.packageName));

            }

        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            // a recycled row must not keep the previous app's name and icon
            holder.name.setText(item.appName);
            holder.desc.setVisibility(item.type != 0 ? View.VISIBLE : View.GONE);
            holder.icon.setImageDrawable(null);
        }
        
        // Handles scroll backs, when the already (although scrolled away) selected recommendations will disappear from the list
        if(holder.checkBox.isChecked())
        {
            holder.checkBox.toggle();
        }
        
        // Combined with the reset above, the box ends checked exactly when selectedApps holds this
        // package.
        if(apps.selectedApps.contains(item.packageName))
            holder.checkBox.toggle();
        
        // New listeners are attached on every bind because a recycled holder may now show a
        // different item.
        holder.layout.setOnClickListener(new AppCheckToggleListener(this, holder, item));
        holder.icon.setOnClickListener(new AppRowClickListener(this, holder, item));
        holder.checkBox.setOnClickListener(new AppCheckBoxListener(this, holder, item));
    }

    /**
     * The number of items in the list is determined by the number of recommendations in the apps.recommendations list
     * @see android.widget.ListAdapter#getCount()
     */
    @Override
    public int getCount()
    {
        // A null list is treated as empty.
        return apps.recommendations != null ? apps.recommendations.size() : 0;
    }

    /**
     * Items are not exposed through the adapter; always returns null.
     * @see android.widget.ListAdapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        return null;
    }

    /**
     * Use the apps.recommendations index as a unique id.
     * @see android.widget.ListAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }
}
