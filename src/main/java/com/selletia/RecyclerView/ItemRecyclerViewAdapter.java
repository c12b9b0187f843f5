/*
 * Adapts a list of recorded calls (Child) into rows of all_custom_row_layout for a RecyclerView.
 * On each bind, the holder looks the call's number up in the contacts provider. It shows the
 * matching contact's name and photo, or the bare number and a default icon when there is no match.
 * The row also shows the call's direction, clock time and duration in minutes. Three buttons are
 * wired per bind: one dials the number, one opens CallNotesActivity for the call, and one plays
 * its recording. The notes button reads the holder's contactId when clicked, so that value must
 * belong to the current item.
 */
package com.selletia.RecyclerView;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selletia.autocallrecorder.CallNotesActivity;
import com.selletia.autocallrecorder.Child;
import com.selletia.autocallrecorder.R;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ItemRecyclerViewAdapter extends RecyclerView.Adapter<ItemRecyclerViewAdapter.ItemViewHolder> {

    private Context context;
    /**
     * The caller's list is stored as given, and row n shows element n. Changes to the list appear
     * only after the adapter is notified.
     */
    private ArrayList<Child> arrayList;

    public ItemRecyclerViewAdapter(Context context, ArrayList<Child> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the layout's size parameters resolve.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_custom_row_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bindItem(arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName,tvTime,tvDuration;
        public ImageView imgProfileImage,imgMakeCall,imgEditNotes,imgPlayAudio,imgCallType;
        public LinearLayout llListItem;
        String name = "";
        /**
         * Filled by the contact lookup in bindItem and read by the notes listener at click time.
         * It stays null when the number matches no contact.
         */
        String contactId = null;
        InputStream input = null;
        BitmapDrawable drawable = null;
        public ArrayList<Integer> SelectedchildList = new ArrayList<Integer>();

        public ItemViewHolder(View itemView) {
            super(itemView);

            imgProfileImage = itemView.findViewById(R.id.imgProfilePic);
            tvName = itemView.findViewById(R.id.item_label);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            imgMakeCall = itemView.findViewById(R.id.imagCall);
            imgEditNotes = itemView.findViewById(R.id.img_editNote);
            imgPlayAudio = itemView.findViewById(R.id.img_PlayAudio);
            imgCallType = itemView.findViewById(R.id.img_inOut);
            llListItem = itemView.findViewById(R.id.llListItem);
        }

        public void bindItem(final Child child) {
            // Clear values left over from an item previously bound to this holder
            name = "";
            contactId = null;
            // Reset to the default icon before the lookup, so a recycled row never keeps another
            // contact's photo when the lookup fails or finds no photo.
            imgProfileImage.setImageResource(R.mipmap.user_icon);
            // The play listener takes the call from this tag rather than from the captured
            // argument.
            imgPlayAudio.setTag(child);
            llListItem.setTag(child);
            try
            {
                String[] projection = new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID};

                // The number is URI-encoded because characters such as '+' or '#' would otherwise
                // be read as URI syntax.
                Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(child.getNumber()));
                // If anything in this block throws, the remaining steps are skipped and any name
                // already read is kept. With no match, name stays empty.
                Cursor cursor = context.getContentResolver().query(contactUri, projection, null, null, null);

                // Only the first matching contact is used when several share the number.
                if (cursor.moveToFirst()) {
                    contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    Uri contactUriPic = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
                    // Returns null when the contact has no photo, which leads to the default icon
                    // below.
                    input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUriPic);
                    if(input != null) {
                        drawable = new BitmapDrawable(context.getResources(), input);
                        // The stream is closed only after the bitmap has been decoded from it.
                        input.close();
                        imgProfileImage.setImageDrawable(drawable);
                    }
                    else
                    {
                        imgProfileImage.setImageResource(R.mipmap.user_icon);
                    }
                }
                cursor.close();
            }
            catch (Exception ex){

            }

            // Covers no match, a failed lookup, and a contact with an empty display name.
            if(name == null || name.equals(""))
            {
                tvName.setText(child.getNumber());
            }
            else
            {
                tvName.setText(name);
            }

            if (child.getOutgoing())
                imgCallType.setImageResource(R.mipmap.outgoing_icon);
            else
                imgCallType.setImageResource(R.mipmap.incoming_icon);


            // 24-hour clock only; the date part of the call time is not shown.
            SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
            tvTime.setText(format1.format(child.getCallTime()));
            // The value is treated as milliseconds: 90000 / 1000 / 60 = 1.5, shown as "1.50min".
            // The default locale may use a comma as the decimal mark.
            tvDuration.setText(String.format("%.2f", child.getTime()/1000/60) +"min");

            imgMakeCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uri = "tel:" + child.getNumber();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                    // ACTION_CALL dials at once. Without the CALL_PHONE grant, the click does
                    // nothing.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // NEW_TASK is needed when the adapter's context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            imgEditNotes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, CallNotesActivity.class);
                    // These keys and types (int CallId, String ContactId and MobNo) must match
                    // what CallNotesActivity reads. ContactId may be null.
                    i.putExtra("CallId", child.getCallId());
                    i.putExtra("ContactId", contactId);
                    i.putExtra("MobNo", child.getNumber());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            });

            imgPlayAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag names the call this row shows; its recording plays to the end and
                    // the player is then released.
                    MediaPlayer player = new MediaPlayer();
                    // Registered before start so the player is released once playback ends. Each
                    // click creates a new player.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    try {
                        player.setDataSource(((Child) v.getTag()).getPathToRecording());
                        // prepare() blocks the calling thread until the file is ready to play.
                        player.prepare();
                        player.start();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // On any failure, such as a missing or unreadable file, the new player is
                        // released at once.
                        player.release();
                    }
                }
            });
        }
    }
}
