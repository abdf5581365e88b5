/*
 * Shows sponsored connections as rows with headshot, name, work title and a round connect toggle,
 * and opens the profile screen when a row is tapped. Button colours are read from the branding
 * options once in the constructor and reused for every row. getView binds a row, tints both toggle
 * icons, then setConnectionStatusUI picks the visible icon and recolours the circle through
 * changeCircleColor. Tapping the toggle first flips the connection's status in the model, then
 * informs the SponsoredConnectionsActivityCallback and redraws that row. Any non-empty status
 * counts as a sent request, so the toggle only tells empty from non-empty.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.activities.ProfileActivity;
import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;
import com.ixtevo.sociallink.slcore.models.Connection;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import java.util.List;

public class SponsoredConnectionAdapter extends ArrayAdapter<Connection> {
    private Context context;
    private List<Connection> connections;
    private String siteUrl;
    private LayoutInflater layoutInflater;
    private SponsoredConnectionsActivityCallback sponsoredConnectionsActivityCallback;
    private UserSessionManager userSessionManager;
    /**
     * The six colours come in pairs: the Connected values style a row whose status is non-empty,
     * the Connect values one whose status is null or empty. They hold 0 only until the constructor
     * reads the branding options.
     */
    private int bgColorConnected = 0;
    private int bgColorConnect = 0;
    private int borderColorConnected = 0;
    private int borderColorConnect = 0;
    private int iconColorConnected = 0;
    private int iconColorConnect = 0;


    /**
     * The session manager's branding options are read right away, so it must be non-null, and
     * branding changes made afterwards are not picked up by this adapter.
     */
    public SponsoredConnectionAdapter(Context context,
                                      List<Connection> objects,
                                      String siteUrl,
                                      SponsoredConnectionsActivityCallback sponsoredConnectionsActivityCallback,
                                      UserSessionManager userSessionManager ) {
        super(context, R.layout.connection_list_item, objects);
        this.context = context;
        this.connections = objects;
        this.siteUrl = siteUrl;
        this.sponsoredConnectionsActivityCallback = sponsoredConnectionsActivityCallback;
        this.userSessionManager = userSessionManager;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        bgColorConnected = userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.ButtonActiveBackgroundColor);
        bgColorConnect = userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.ButtonBackgroundColor);
        borderColorConnected = userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.ButtonActiveBorderColor);
        borderColorConnect = userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.ButtonBorderColor);
        iconColorConnected = userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.ButtonActiveTextColor);
        iconColorConnect = userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.ButtonTextColor);
    }

    /**
     * A row is inflated only when nothing is recycled; the tagged holder supplies the three bound
     * views, while the toggle's views are looked up again on every bind.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View layoutView;
        ViewHolder viewHolder;


        if(convertView == null) {
            layoutView = this.layoutInflater.inflate(R.layout.sponsored_connection_list_item, null);
            viewHolder = new ViewHolder(layoutView);
            layoutView.setTag(viewHolder);
        } else {
            layoutView = convertView;
            viewHolder = (ViewHolder) layoutView.getTag();
        }

        if(this.connections.size() >= 0 && position < this.connections.size()) {
            final Connection connection = this.connections.get(position);
            viewHolder.name.setText(connection.getConnectionName());
            viewHolder.workTitle.setText(connection.getWorkTitle());

            // The headshot path is always appended to siteUrl, with no check for a leading slash;
            // the placeholder shows until Glide has loaded the image.
            String mugShotUrl = siteUrl + connection.getHeadshotUrl();

            Glide.with(this.context)
                    .load(mugShotUrl)
                    .placeholder(R.drawable.profile_image_placeholder)
                    .centerCrop()
                    .into(viewHolder.headshot);

            // Opens ProfileActivity with the connection id under the EXTRAS_PROFILE_ID key; the
            // listener is replaced on each bind so a recycled row opens its current connection.
            layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   Intent i = new Intent(context, ProfileActivity.class);
                   i.putExtra("EXTRAS_PROFILE_ID", connection.getConnectionId());
                   context.startActivity(i);
                }
            });

            // Declared final so the toggle listener below can capture them and redraw this same
            // row after a tap.
            final LinearLayout btnBg = (LinearLayout) layoutView.findViewById(R.id.sponsored_connection_list_item_btn_bg);
            final LinearLayout btnBorder = (LinearLayout) layoutView.findViewById(R.id.sponsored_connection_list_item_btn_border);
            final ImageView connected = (ImageView) layoutView.findViewById(R.id.sponsored_connection_list_item_connected_btn);
            final ImageView connect = (ImageView) layoutView.findViewById(R.id.sponsored_connection_list_item_connect_btn);
            //apply branding to connect connected icons

            connected.setColorFilter(iconColorConnected, PorterDuff.Mode.SRC_IN);
            // Both icons are tinted on every bind, including the hidden one, so either is ready
            // when setConnectionStatusUI swaps their visibility.
            connect.setColorFilter(iconColorConnect, PorterDuff.Mode.SRC_IN);

            // Draws the toggle from the status the model holds now, which a recycled row last
            // showing another connection's state needs.
            setConnectionStatusUI(btnBorder, btnBg, connected, connect, connection);

            // Flips state at once: a non-empty status is cleared and reported with true as a
            // removal, while a null or empty one becomes "Sent" and is reported with false as a
            // request. The row is redrawn right after the callback without waiting for any result,
            // and the adapter never reverts the status itself.
            btnBorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String connectionStatus = connection.getConnectionStatus();
                    boolean isRequestConnectionRemove = false;

                    if (connectionStatus != null && !connectionStatus.isEmpty()) {

                        connection.setConnectionStatus(null);
                        isRequestConnectionRemove = true;
                    } else {

                        connection.setConnectionStatus("Sent");
                    }
                    sponsoredConnectionsActivityCallback.requestOrCancelConnectionClicked(connection, isRequestConnectionRemove);
                    setConnectionStatusUI(btnBorder, btnBg, connected, connect, connection);

                }
            });
        }

        return layoutView;
    }

    /**
     * Example: a status of "Sent" or any other non-empty text shows the connected icon on the
     * active circle colours; null or "" shows the connect icon on the normal colours.
     */
    private void setConnectionStatusUI(LinearLayout btnBorder, LinearLayout btnBg, ImageView connected, ImageView connect, Connection connection) {
        String connectionStatus = connection.getConnectionStatus();
        boolean isConnectionRequestSent = (connectionStatus != null && !connectionStatus.isEmpty());

        if (isConnectionRequestSent) {
            connect.setVisibility(View.GONE);
            connected.setVisibility(View.VISIBLE);
            changeCircleColor(btnBg.getBackground(), bgColorConnected);
            changeCircleColor(btnBorder.getBackground(), borderColorConnected);
        } else {
            connect.setVisibility(View.VISIBLE);
            connected.setVisibility(View.GONE);
            changeCircleColor(btnBg.getBackground(), bgColorConnect);
            changeCircleColor(btnBorder.getBackground(), borderColorConnect);

        }
    }

    /**
     * Sets the fill colour on the three drawable types the button background may have; any other
     * type is left unchanged. Each is mutated first, so rows from the same layout do not share the
     * colour.
     */
    private void changeCircleColor(Drawable background, int color) {
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable)background.mutate()).getPaint().setColor(color);
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable)background.mutate()).setColor(color);
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable)background.mutate()).setColor(color);
        }
    }

    /**
     * Holds only the three views ButterKnife binds; the toggle's views are found in getView.
     */
    static class ViewHolder {
            @BindView(R.id.sponsored_connection_list_item_connection_image)
            ImageView headshot;
            @BindView(R.id.sponsored_connection_list_item_connection_name)
            TextView name;
        @BindView(R.id.sponsored_connection_list_item_work_title)
        TextView workTitle;
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    /**
     * Implemented by the host to send or withdraw the request; the flag is true when the status
     * was non-empty before the tap and has just been cleared.
     */
    public interface SponsoredConnectionsActivityCallback{
        void requestOrCancelConnectionClicked(Connection connection, boolean isConnectionRequestRemove);
    }
}
