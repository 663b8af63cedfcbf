/*
 * Supplies intro slides to a pager, one page per entry in list_images, each pairing an image with
 * the caption at the same index in list_description. instantiateItem inflates intro_slide, adds it
 * to the container and returns that view as the page key. isViewFromObject and destroyItem rely on
 * that key being the view, comparing it and removing it.
 */
package com.ixrotor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrotor.R;

public class SlideAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;

    public SlideAdapter(Context context){
        this.context = context;
    }

    //list of images
    public int[] list_images = {
            R.drawable.slider_a,
            R.drawable.slider_b,
            R.drawable.slider_c,
            R.drawable.slider_d,
            R.drawable.slider_e,
            R.drawable.slider_f,
            R.drawable.slider_g,
            R.drawable.slider_h
    };

    /**
     * Must hold at least as many entries as list_images. getCount uses only the image array, so a
     * shorter caption array throws ArrayIndexOutOfBoundsException at the first missing index.
     */
    public String[] list_description = {
            "Click on any upcoming match\n(आनेवाली कोई भी मैच पे क्लिक करे)",
            "Click on Join button\n(जोइन बटन पे क्लिक करे)",
            "Add money to your wallet\n(अपने वॉलेट में पैसे जमा करे )",
            "Pay fees and join match\n(मैच जोइन करे - मैच की फी वॉलेट मेसे कट जाएगी)",
            "Get ID and Password in LIVE Tab\n(ID and Password आपको 15 मिनट पहले LIVE स्क्रीन पे मिल जाएंगे)",
            "Open PUBG and Click on Home button\n(PUBG ओपन करे और होम बटन पे क्लिक करे)",
            "Enter Room ID\n(मैच का Room ID एंटर करे)",
            "Enter Password and Join Room\n(Room का Password एंटर करे और Room जोइन करे)"

    };

    @Override
    public int getCount() {
        // The page count is the image count, which is 8 here.
        return list_images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity comparison
        // is enough. The cast requires the inflated root to be a RelativeLayout.
        return view == (RelativeLayout) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again on every call and stored in the field.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.intro_slide, container,false);

        RelativeLayout slidelayout =  view.findViewById(R.id.slidelinearlayout);
        ImageView imageView = view.findViewById(R.id.slideimg);
        TextView description = view.findViewById(R.id.slidedescription);

        //call image
        imageView.setImageResource(list_images[position]);
        description.setText(list_description[position]);

        // The page is attached to the container here, and destroyItem detaches the same object
        // later.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this position.
        container.removeView((RelativeLayout)object);
    }


}
