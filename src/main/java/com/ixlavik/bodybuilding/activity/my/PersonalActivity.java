/*
 * Shows one user's profile page with three panes: a home pane with profile details, coach honours
 * and created clubs; a paged list of the user's posts with recent visitor avatars; and a paged
 * photo album grid whose owner can select and delete entries. Each pane's data comes from an
 * HttpManger request tagged with a request-type number, and onPostHandle dispatches the response
 * by that number to the matching binder. Tab switches from clicks or header touches go through
 * myHandler into setCurrentTag, which hides every pane, shows the chosen one and fires its
 * request. The panes share isMy, the friend flag isMyFriend, the two paging cursors and the home
 * response list personalInfoList, which many click handlers read at index 0. Home data is fetched
 * first from onCreate and fills both the scroll-view header and the album list header.
 */
package com.ixlavik.bodybuilding.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.appointments.AppointmentsDetailActivity;
import com.ixlavik.bodybuilding.activity.appointments.AppointmentsIndexActivity;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.common.PhotoActivity;
import com.ixlavik.bodybuilding.activity.common.VisitorsActivity;
import com.ixlavik.bodybuilding.activity.images.ImagesMainActivity;
import com.ixlavik.bodybuilding.activity.mood.MoodDetailActivity;
import com.ixlavik.bodybuilding.activity.mood.MoodIndexActivity;
import com.ixlavik.bodybuilding.activity.my.venues.MyVenuesActivity;
import com.ixlavik.bodybuilding.activity.sport.ReleaseImageActivity;
import com.ixlavik.bodybuilding.adapter.my.PersonalAdapter;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.model.comm.AlbumEntity;
import com.ixlavik.bodybuilding.model.comm.AlbumEntityList;
import com.ixlavik.bodybuilding.model.mood.ShowEntity;
import com.ixlavik.bodybuilding.model.personal.DynamicPersonal;
import com.ixlavik.bodybuilding.model.personal.HomePersonal;
import com.ixlavik.bodybuilding.model.personal.PersonalDynamicEntity;
import com.ixlavik.bodybuilding.model.personal.PersonalVisitorEntity;
import com.ixlavik.bodybuilding.model.yue.SportEntityList;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.AbStrUtil;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.RoundImageView;
import com.ixlavik.bodybuilding.view.dialog.ShowImageDialog;
import com.ixlavik.bodybuilding.view.xlistview.XListView;
import com.ixlavik.pbl.dodowaterfall.widget.ScaleImageView;
import com.ixlavik.pbl.example.android.bitmapfun.util.ImageFetcher;
import com.obdeno.chat.service.ChatSRV;
import com.obdeno.chat.ui.view.ChatBarActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gardavik.api.ApiClient;
import com.gardavik.api.ChatFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as click listener for most views and as the paging listener of the posts list; the album
 * list uses the separate listener field instead.
 */
public class PersonalActivity extends BaseActivity  implements View.OnClickListener,XListView.IXListViewListener{

    /**
     * Values of curTag, which tells the album response whether to replace the adapter contents
     * (REFRESH) or append to them (LOADMORE).
     */
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    
    /**
     * Built in onCreate before findViews because PersonalAdapter receives it; every request in
     * this activity goes through it, and its responses are handled in onPostHandle by the
     * request-type number passed to httpRequest.
     */
    private HttpManger http;

    private TextView vistorCount;
    /**
     * Eight fixed avatar slots filled by index in bindVistorView; visitors past the eighth have no
     * slot and are not shown.
     */
    private RoundImageView vistorHead1,vistorHead2,vistorHead3,vistorHead4,vistorHead5,
                            vistorHead6,vistorHead7,vistorHead8;
    private ImageView vistorHeadMore;

    /**
     * headView sits in the activity layout above the home and posts panes; mHeadView is a second
     * copy of the same header inflated for the album list, so name, signature, avatar and badges
     * are bound twice in bindHomeView.
     */
    private View headView;
    private View pblView;
    private ImageView topImg,clubIcon,coachIcon;
    private TextView tvName,tvInfo;
    private RoundImageView head;
    private ImageView sexBg;
    private ImageView topImg2;
    private TextView tvInfo2,tvName2;
    private RoundImageView head2;
    private ImageView sexBg2,clubIcon2,coachIcon2;
    private View mHeadView;
    private ImageLoader imageLoader;
    private ImageFetcher mImageFetcher;
    /**
     * Created with check boxes hidden; the same instance is reattached each time the album tab
     * opens, so loaded items and check states persist across tab switches until the next page-one
     * load replaces them.
     */
    private MyAlbumPBLAdapter albumAdatper;

    /**
     * These equal the message.what values posted by onClick and the header touch listeners, so
     * myHandler passes msg.what straight to setCurrentTag.
     */
    public static final int TAG_HOME = 1;
    public static final int TAG_DYNAMIC = 2;
    public static final int TAG_ALBUM = 3;
    
    private TextView tagHome;
    private ImageView imgHome;
    private TextView tagDynamic;
    private ImageView imgDynamic;
    private TextView tagAlbum;
    private ImageView imgAlbum;
    
    private TextView tagHome2;
    private ImageView imgHome2;
    private TextView tagDynamic2;
    private ImageView imgDynamic2;
    private TextView tagAlbum2;
    private ImageView imgAlbum2;
    private TextView editPhoto;
    /**
     * Switched by bindDynamicView: listV when dynamicList has entries, nothingView when it is
     * empty.
     */
    private View nothingView,listV;
    private ImageView icon;
    
    /**
     * The visibility of deleteView doubles as the album edit-mode flag: while it is visible, every
     * tab switch request is ignored.
     */
    private View deleteView;
    private View btnDelete,btnCancel;

    private ScrollView mScrollView;    
    private View personalInfoView,clubInfoView,personalHonorView,clubCreateView;
    private TextView personalInfo,clubInfo;
    private TextView personalHonor1,personalHonor2,personalHonor3,honorLine1,honorLine2,honorLine3;
    private TextView clubCreate1,clubCreate2,clubCreate3;

    private View sexView,ageView,constellationView,sexualView,heightView,weightView,areaView;
    private TextView editPersonal;
    
    private View sportHobby,filmHobby,musicHobby,novelHobby;
    private TextView edithoHobby;
    
    private View vistorView;
    
    private XListView listView;
    private PersonalAdapter personalAdapter;
    /**
     * Handed to PersonalAdapter at construction; this activity appends, clears and removes entries
     * in place and then calls notifyDataSetChanged on the adapter.
     */
    private List<PersonalDynamicEntity> dynamicList = new ArrayList<PersonalDynamicEntity>();
    /**
     * Paging cursor for posts: empty asks for the first page, otherwise it holds the createDate of
     * the last loaded entry, set in onLoadMore.
     */
    private String createdate = "";
    private View homeView,dynamicView,albumView,addPhoto;
    /**
     * Filled from the home response; the edit, sport, club, venue, chat and avatar handlers read
     * index 0, so they rely on home data having arrived first.
     */
    private List<PersonalVisitorEntity> personalInfoList,visitorList;
    private Button bottomBtn;
    private View bottomView,sportView,clubView,venueView;
    private TextView bottomShow;
    /**
     * Stays empty on one's own profile; setBottomShow sets "1" for a chat friend and "2"
     * otherwise, which gates the album pane and the lock footer under posts.
     */
    private String isMyFriend = "";
    
    private String userId;
    private com.ixlavik.pbl.view.XListView albumListView;
    /**
     * True when the viewed userId is the logged-in user's id; it drives titles, edit links, the
     * album empty state and the add-photo cell.
     */
    private boolean isMy;
    
    /**
     * Inflated without a parent in findViews and attached as the posts list footer only for
     * non-friends once a full page of posts has arrived.
     */
    private View dynamicLockView;
    /**
     * Pronoun used in titles of other users' pages; it keeps its default until bindHomeView reads
     * the profile's sex and calls setTitleShow again.
     */
    private String sex = "他";
    
    /**
     * Album pull-to-refresh clears the cursor and reloads page one; load-more keeps
     * albumCreateDate as set by the last full page in the album response branch.
     */
    private com.ixlavik.pbl.view.XListView.IXListViewListener listener = new com.ixlavik.pbl.view.XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // 0 is the REFRESH value, so the next album response replaces the adapter contents.
            curTag = 0;
            albumCreateDate = "";
            getAlbumData();
        }
        
        @Override
        public void onLoadMore() {
            curTag = LOADMORE;
            getAlbumData();
        }
    };
    /**
     * Album paging cursor: empty for page one, otherwise the pcreateDate of the entry at index
     * ALBUM_PAGE_SIZE - 1 of the last full page.
     */
    private String albumCreateDate = "";
    /**
     * Sent as psize and also used as the threshold that decides whether another album page may
     * exist.
     */
    private int ALBUM_PAGE_SIZE = 10;
    /**
     * Starts at 0, which matches no tab constant, so the first setCurrentTag(TAG_HOME, false) from
     * onCreate always switches and loads.
     */
    private int currentTag;
    private int curTag = 0;
    /**
     * Cleared after the first friend request, so the request is sent at most once per activity
     * instance.
     */
    private boolean isAdd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        MetricsUtil.getCurrentWindowMetrics(this);
        http = new HttpManger(this,bHandler,this);
        imageLoader = ImageLoader.getInstance();
        mImageFetcher = new ImageFetcher(this, 240);
        mImageFetcher.setLoadingImage(R.drawable.empty_photo);
        albumAdatper = new MyAlbumPBLAdapter(false);
        
        userId = getIntent().getExtras().getString("userId", "");
        if(AbStrUtil.isEmpty(userId)){
            finish();
        }else{
            isMy = userId.equals(BodyBuildingUtil.mLoginEntity.getUserId());
            findViews();
            // Only the owner sees the links that open the profile and hobby editors.
            if(userId.equals(BodyBuildingUtil.mLoginEntity.getUserId())){
                editPersonal.setVisibility(View.VISIBLE);
                edithoHobby.setVisibility(View.VISIBLE);
            }else{
                editPersonal.setVisibility(View.GONE);
                edithoHobby.setVisibility(View.GONE);
            }
            // Because currentTag is still 0, this always runs the home branch and sends the home
            // request.
            setCurrentTag(TAG_HOME,false);
        }
        
        
    }
    /**
     * Looks up every view and wires listeners; the album header is inflated and attached here,
     * while the album adapter is attached later in setCurrentTag, and setBottomShow runs last
     * because it needs bottomView, bottomBtn and bottomShow.
     */
    private void findViews(){
        dynamicLockView = LayoutInflater.from(this).inflate(R.layout.personal_hid_lock, null);
        // Fixes the lock view's height through MetricsUtil before it is ever attached as a footer.
        MetricsUtil.setHeightLayoutParams(dynamicLockView.findViewById(R.id.personal_lockView), 140);
        headView = findViewById(R.id.personal_headView);
        pblView = findViewById(R.id.pblView);
        topImg = (ImageView)headView.findViewById(R.id.personal_topImg);
        tvName = (TextView)headView.findViewById(R.id.personal_name);
        tvInfo = (TextView)headView.findViewById(R.id.personal_hobby);
        head = (RoundImageView)headView.findViewById(R.id.personal_head);
        head.setOnClickListener(this);
        
        sexBg = (ImageView)headView.findViewById(R.id.personal_headBg);
        tagHome = (TextView)headView.findViewById(R.id.text1);
        tagHome.setOnClickListener(this);
        tagDynamic = (TextView)headView.findViewById(R.id.text2);
        tagDynamic.setOnClickListener(this);
        tagAlbum = (TextView)headView.findViewById(R.id.text3);
        tagAlbum.setOnClickListener(this);
        imgHome = (ImageView)headView.findViewById(R.id.image1);
        imgDynamic = (ImageView)headView.findViewById(R.id.image2);
        imgAlbum = (ImageView)headView.findViewById(R.id.image3);
        clubIcon = (ImageView)headView.findViewById(R.id.personal_clubImg);
        coachIcon = (ImageView)headView.findViewById(R.id.personal_coachImg);
        nothingView =findViewById(R.id.personal_dynamic_nothingView);
        listV = findViewById(R.id.personal_dynamic_View);
        icon = (ImageView)findViewById(R.id.personal_dynamic_icon);
        MetricsUtil.setMargins(icon, 0, 168, 0, 0);
        homeView = findViewById(R.id.personal_homeView);
        dynamicView = findViewById(R.id.personal_dynamicView);
        albumView = findViewById(R.id.albumView);
        addPhoto = findViewById(R.id.addPhoto);
        addPhoto.setOnClickListener(this);
        albumListView = (com.ixlavik.pbl.view.XListView) findViewById(R.id.albumListView);

        mHeadView =LayoutInflater.from(this).inflate(R.layout.personal_head2, null);
        topImg2 = (ImageView)mHeadView.findViewById(R.id.personal_topImg);
        clubIcon2 = (ImageView)mHeadView.findViewById(R.id.personal_clubImg);
        coachIcon2 = (ImageView)mHeadView.findViewById(R.id.personal_coachImg);
        tvName2 = (TextView)mHeadView.findViewById(R.id.personal_name);
        tvInfo2 = (TextView)mHeadView.findViewById(R.id.personal_hobby);
        head2 = (RoundImageView)mHeadView.findViewById(R.id.personal_head);
        sexBg2 = (ImageView)mHeadView.findViewById(R.id.personal_headBg);
        
        tagHome2 = (TextView)mHeadView.findViewById(R.id.text12);
        // Runs for every touch event on the header's home area, not only ACTION_DOWN, so one tap
        // can post several messages; setCurrentTag ignores repeats of the tab that is already
        // current. Returning false leaves the event unconsumed.
        mHeadView.findViewById(R.id.view12).setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Reads deleteView from a worker thread, and the resulting message is
                        // handled by myHandler so setCurrentTag still runs where myHandler's
                        // looper runs.
                        Thread mthread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if(deleteView.getVisibility() == View.GONE){
                                    Message message = new Message();
                                    message.what = 1;
                                    myHandler.sendMessage(message);
                                }
                            }
                        });
                        mthread.start();
                        return false;
                    }
                });
        tagDynamic2 = (TextView)mHeadView.findViewById(R.id.text22);
        // Same pattern as the home area above, but posting message.what 2 to open the posts tab.
        mHeadView.findViewById(R.id.view22).setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Thread mthread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if(deleteView.getVisibility() == View.GONE){
                                    Message message = new Message();
                                    message.what = 2;
                                    myHandler.sendMessage(message);
                                }
                            }
                        });
                        mthread.start();
                        return false;
                    }
                });
        
        tagAlbum2 = (TextView)mHeadView.findViewById(R.id.text32);
        // The album tab of this header is already the active tab whenever the header is shown, so
        // its click handler takes no action.
        tagAlbum2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });
        imgHome2 = (ImageView)mHeadView.findViewById(R.id.image1);
        imgDynamic2 = (ImageView)mHeadView.findViewById(R.id.image2);
        imgAlbum2 = (ImageView)mHeadView.findViewById(R.id.image3);
        // This header only appears inside the album pane, so its album marker is shown and the
        // other two are hidden once here.
        imgHome2.setVisibility(View.GONE);
        imgAlbum2.setVisibility(View.VISIBLE);
        imgDynamic2.setVisibility(View.GONE);
        editPhoto = (TextView)mHeadView.findViewById(R.id.editPhoto);
        // Toggles album edit mode on ACTION_DOWN: entering shows the check boxes and the delete
        // bar and relabels the button to cancel; leaving hides both and restores the edit label.
        // Returns false so the touch is not consumed.
        editPhoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if(deleteView.getVisibility() == View.GONE){
                        // 显示
                        albumAdatper.showCheckBox(true);
                        deleteView.setVisibility(View.VISIBLE);
                        editPhoto.setText("取消");
                    }else{
                        // 取消，还原
                        albumAdatper.showCheckBox(false);
                        deleteView.setVisibility(View.GONE);
                        editPhoto.setText("编辑");
                    }
                    
                }
                
                return false;
            }
        });
        
        // The header is attached now; the adapter is attached each time the album tab opens.
        albumListView.addHeaderView(mHeadView);
        // Album load-more stays off until a response brings at least ALBUM_PAGE_SIZE entries.
        albumListView.setPullLoadEnable(false);
        albumListView.setPullRefreshEnable(true);
        albumListView.setXListViewListener(listener);
        
        deleteView = findViewById(R.id.deleteView);
        btnDelete = findViewById(R.id.btnDelete);
        btnCancel = findViewById(R.id.btnCancel);
        btnDelete.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        mScrollView = (ScrollView)findViewById(R.id.mScrollView);
        personalInfoView = findViewById(R.id.personal_personalInfoView);
        clubInfoView = findViewById(R.id.personal_clubInfoView);
        personalHonorView = findViewById(R.id.personal_personalHonorView);
        clubCreateView = findViewById(R.id.personal_clubMyView);
        
        personalInfo = (TextView)findViewById(R.id.personal_personalInfo_info);
        clubInfo = (TextView)findViewById(R.id.personal_clubInfo_info);
        personalHonor1 = (TextView)findViewById(R.id.personal_personalHonor1);
        personalHonor2 = (TextView)findViewById(R.id.personal_personalHonor2);
        personalHonor3 = (TextView)findViewById(R.id.personal_personalHonor3);
        honorLine1 = (TextView)findViewById(R.id.personal_honorLine1);
        honorLine2 = (TextView)findViewById(R.id.personal_honorLine2);
        honorLine3 = (TextView)findViewById(R.id.personal_honorLine3);
        
        clubCreate1 = (TextView)findViewById(R.id.personal_personalMy1);
        clubCreate2 = (TextView)findViewById(R.id.personal_personalMy2);
        clubCreate3 = (TextView)findViewById(R.id.personal_personalMy3);
        
        sexView = findViewById(R.id.personal_sex);
        ViewUtil.bindView(sexView.findViewById(R.id.textKey), "性别");
        ageView = findViewById(R.id.personal_age);
        ViewUtil.bindView(ageView.findViewById(R.id.textKey), "年龄");
        constellationView = findViewById(R.id.personal_constellation);
        ViewUtil.bindView(constellationView.findViewById(R.id.textKey), "星座");
        sexualView = findViewById(R.id.personal_sexual);
        ViewUtil.bindView(sexualView.findViewById(R.id.textKey), "性取向");
        heightView = findViewById(R.id.personal_height);
        ViewUtil.bindView(heightView.findViewById(R.id.textKey), "身高");
        weightView = findViewById(R.id.personal_weight);
        ViewUtil.bindView(weightView.findViewById(R.id.textKey), "体重");
        areaView = findViewById(R.id.personal_area);
        ViewUtil.bindView(areaView.findViewById(R.id.textKey), "地区");
        editPersonal = (TextView)findViewById(R.id.personal_basicInfoEdt);
        editPersonal.setOnClickListener(this);
        
        sportHobby = findViewById(R.id.personal_sportHobby);
        ViewUtil.bindView(sportHobby.findViewById(R.id.textKey), "运动爱好");
        filmHobby = findViewById(R.id.personal_filmHobby);
        ViewUtil.bindView(filmHobby.findViewById(R.id.textKey), "电影爱好");
        musicHobby = findViewById(R.id.personal_musicHobby);
        ViewUtil.bindView(musicHobby.findViewById(R.id.textKey), "音乐爱好");
        novelHobby = findViewById(R.id.personal_novelHobby);
        ViewUtil.bindView(novelHobby.findViewById(R.id.textKey), "小说爱好");
        edithoHobby = (TextView)findViewById(R.id.personal_hobbyInfoEdt);
        edithoHobby.setOnClickListener(this);
        
        vistorView = findViewById(R.id.personal_vistorView);
        vistorCount = (TextView)findViewById(R.id.personal_vistor_count);
        vistorHead1 = (RoundImageView)findViewById(R.id.personal_vistor_head1);
        vistorHead2 = (RoundImageView)findViewById(R.id.personal_vistor_head2);
        vistorHead3 = (RoundImageView)findViewById(R.id.personal_vistor_head3);
        vistorHead4 = (RoundImageView)findViewById(R.id.personal_vistor_head4);
        vistorHead5 = (RoundImageView)findViewById(R.id.personal_vistor_head5);
        vistorHead6 = (RoundImageView)findViewById(R.id.personal_vistor_head6);
        vistorHead7 = (RoundImageView)findViewById(R.id.personal_vistor_head7);
        vistorHead8 = (RoundImageView)findViewById(R.id.personal_vistor_head8);
        vistorHeadMore = (ImageView)findViewById(R.id.personal_vistor_headMore);
        vistorHeadMore.setOnClickListener(this);
        
        // Posts list pages through this activity's onLoadMore; pull-to-refresh is off, so posts
        // reload only through setCurrentTag.
        listView = (XListView)findViewById(R.id.listView);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        personalAdapter = new PersonalAdapter(this, dynamicList, http, isMy);
        listView.setAdapter(personalAdapter);
        bottomView = findViewById(R.id.personal_bottom);
        bottomShow = (TextView)findViewById(R.id.personal_bottom_show);
        bottomBtn = (Button)findViewById(R.id.personal_bottom_addFriend);
        bottomBtn.setOnClickListener(this);
        
        setBottomShow();
        
        sportView = findViewById(R.id.personal_mySportView_sport);
        sportView.setOnClickListener(this);
        clubView = findViewById(R.id.personal_mySportView_club);
        clubView.setOnClickListener(this);
        venueView = findViewById(R.id.personal_mySportView_venue);
        venueView.setOnClickListener(this);
        
    }
    /**
     * Hides the bottom bar on one's own profile; otherwise asks ChatSRV whether userId joined with
     * "@" and Constants.CHAT_DOMAIN is a friend, and labels the button for chat or for a friend
     * request.
     */
    private void setBottomShow(){
        if(userId.equals(BodyBuildingUtil.mLoginEntity.getUserId())){
            bottomView.setVisibility(View.GONE);
        }else{
            bottomView.setVisibility(View.VISIBLE);
            // For userId "42" the address checked is "42@" followed by the chat domain.
            if(!ChatSRV.getInstance().isMyFrined(this, userId + "@" + com.ixlavik.bodybuilding.config.Constants.CHAT_DOMAIN)){
                isMyFriend = "2";
                bottomBtn.setText("+好友");
                bottomShow.setText("快来结识新的小伙伴儿吧~");
            }else{
                isMyFriend = "1";
                bottomBtn.setText("聊天");
                bottomShow.setText("跟小伙伴儿打个招呼吧~");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(currentTag == TAG_ALBUM){
            curTag = REFRESH;
            albumCreateDate = "";
            getAlbumData();
        }
    }
    /**
     * Hides all markers and panes, then shows the chosen tab and requests its data; a repeat of
     * the current tab is ignored unless refresh is true, and every call in this activity passes
     * false.
     */
    private void setCurrentTag(int tag,boolean refresh){
        if(tag != currentTag || refresh){
            currentTag = tag;
            setTitleShow();
            imgHome.setVisibility(View.GONE);
            imgDynamic.setVisibility(View.GONE);
            imgAlbum.setVisibility(View.GONE);
            homeView.setVisibility(View.GONE);
            dynamicView.setVisibility(View.GONE);
            albumView.setVisibility(View.GONE);
            // The album list is hidden for every tab here; only the album response branch shows it
            // again.
            albumListView.setVisibility(View.GONE);
            
            switch (tag) {
            case TAG_HOME:
                pblView.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                imgHome.setVisibility(View.VISIBLE);
                homeView.setVisibility(View.VISIBLE);
                getHomeData();
                break;
            // Posts start over from page one: cursor cleared, load-more re-enabled and both lists
            // emptied; dynamicView itself becomes visible only when the posts response arrives.
            case TAG_DYNAMIC:
                pblView.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                imgDynamic.setVisibility(View.VISIBLE);
                createdate = "";
                listView.setPullLoadEnable(true);
                if(dynamicList != null)
                    dynamicList.clear();
                if(visitorList != null)
                    visitorList.clear();
                getDynamicData();
                break;
            // Hides the scroll view and shows the album pane; the adapter is reattached and the
            // album cursor reset so the response replaces the grid contents.
            case TAG_ALBUM:
                mScrollView.setVisibility(View.GONE);
                pblView.setVisibility(View.VISIBLE);
                imgAlbum.setVisibility(View.VISIBLE);
                albumView.setVisibility(View.VISIBLE);
                albumListView.setAdapter(albumAdatper);
                curTag = 0;
                albumCreateDate = "";
                getAlbumData();
                break;
            default:
                break;
            }
        }
    }
    /**
     * Picks the title by owner and tab: the owner gets the fixed first-person titles, others get
     * the pronoun in sex prefixed, for example "她的主页" for a female user on the home tab.
     */
    private void setTitleShow(){

        if(isMy){
            if(currentTag == TAG_HOME){
                ViewUtil.bindView(findViewById(R.id.top_title), "我的主页");
            }else if(currentTag == TAG_DYNAMIC){
                ViewUtil.bindView(findViewById(R.id.top_title), "我的动态");
            }else{
                ViewUtil.bindView(findViewById(R.id.top_title), "我的相册");
            }
        }else{
            if(currentTag == TAG_HOME){
                ViewUtil.bindView(findViewById(R.id.top_title), sex+"的主页");
            }else if(currentTag == TAG_DYNAMIC){
                ViewUtil.bindView(findViewById(R.id.top_title), sex+"的动态");
            }else{
                ViewUtil.bindView(findViewById(R.id.top_title), sex+"的相册");
            }
        }
    }
    /**
     * Album request, type 210: both fkId and createUser are the viewed userId, pcreateDate is the
     * paging cursor and psize is "10" as a string.
     */
    private void getAlbumData(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("albuType", "4");
        map.put("fkId", userId);
        map.put("pcreateDate", albumCreateDate);// 页
        map.put("psize", ALBUM_PAGE_SIZE + "");
        map.put("createUser", userId);
        http.httpRequest(210, map, false,
                AlbumEntityList.class, true, false);
    }
    /**
     * Posts request, type 11317: the page size "10" here matches the size-10 checks in
     * bindDynamicView.
     */
    private void getDynamicData(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("createdate", createdate);
        map.put("pageSize", "10");
        http.httpRequest(11317, map, false,
                DynamicPersonal.class, true, false);
    }
    /**
     * Home request, type 1019; its response fills both headers, the info pane and
     * personalInfoList.
     */
    private void getHomeData(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        http.httpRequest(1019, map, false,
                HomePersonal.class, true, false);
    }
    
    @Override
    protected void onPostHandle(int requestType, Object response,
            boolean bSuccess, int res, Object e, Object body) {
        super.onPostHandle(requestType, response, bSuccess, res, e, body);
        if(bSuccess){
            switch (requestType) {
            // Home loaded: leaves album edit mode, shows the scroll view and binds profile, coach
            // and club data.
            case 1019:
                deleteView.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                albumListView.setVisibility(View.GONE);
                HomePersonal homePersonal = (HomePersonal)response;
                personalInfoList = homePersonal.getPersonalInfoList();
                List<PersonalVisitorEntity.ClubInfo> clubInfoList = homePersonal.getClubList();
                PersonalVisitorEntity.CoachInfo coachInfo = homePersonal.getCoachInfo();
                bindHomeView(personalInfoList,clubInfoList,coachInfo);
                break;
            case 210:
                // Starts from the scroll-view layout and only switches to the album grid in the
                // branch that has items to show.
                mScrollView.setVisibility(View.VISIBLE);
                albumListView.setVisibility(View.GONE);
                mHeadView.setFocusable(false);
                mHeadView.findViewById(R.id.view12).setFocusable(true);
                mHeadView.findViewById(R.id.view22).setFocusable(true);
                // The album is withheld unless the viewer is the owner or a confirmed friend;
                // isMyFriend is empty on one's own page, so isMy covers that case.
                if (!isMyFriend.equals("1") && !isMy) {
                    findViewById(R.id.friend_can_see).setVisibility(View.VISIBLE);
                    addPhoto.setVisibility(View.INVISIBLE);

                } else {
                    AlbumEntityList albumEntityList = (AlbumEntityList) response;
                    // The owner's empty state appears only when the response is null or empty and
                    // the grid already holds nothing; an empty later page on a grid with items
                    // keeps the grid.
                    if (isMy
                            && (albumEntityList == null || albumEntityList
                                    .getAlbumList().size() == 0)
                            && albumAdatper.getCount() == 0) {
                        findViewById(R.id.friend_can_see).setVisibility(View.GONE);
                        findViewById(R.id.addPhoto).setVisibility(View.VISIBLE);
                    } else {
                        mScrollView.setVisibility(View.GONE);
                        albumListView.setVisibility(View.VISIBLE);

                        List<AlbumEntity> list = null;
                        if (albumEntityList != null) {
                            list = albumEntityList.getAlbumList();
                        }
                        // The edit button appears only for the owner and only when the response
                        // carried a list.
                        if (isMy && list != null) {
                            editPhoto.setVisibility(View.VISIBLE);
                        } else {
                            editPhoto.setVisibility(View.GONE);
                        }

                        // curTag tells whether this response answers a page-one load (replace) or
                        // a load-more (append); stopping the matching indicator ends the pull
                        // animation.
                        if (curTag == REFRESH) {
                            albumListView.stopRefresh();
                            albumAdatper.refreshItems(list);
                        } else if (curTag == LOADMORE) {
                            albumListView.stopLoadMore();
                            albumAdatper.addItems(list);
                        }

                        // With ALBUM_PAGE_SIZE 10, a 10-entry page enables load-more and sets the
                        // cursor to entry index 9's pcreateDate; a 7-entry page or a null list
                        // turns load-more off.
                        if (list != null && list.size() >= ALBUM_PAGE_SIZE) {
                            albumListView.setPullLoadEnable(true);
                            albumCreateDate = list.get(ALBUM_PAGE_SIZE - 1)
                                    .getPcreateDate();
                        } else {
                            albumListView.setPullLoadEnable(false);
                        }

                    }

                }
                break;
            case 11317:
                // Posts loaded: leaves edit mode, shows the posts pane, replaces visitorList and
                // appends the new page through bindDynamicView.
                deleteView.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                albumListView.setVisibility(View.GONE);
                dynamicView.setVisibility(View.VISIBLE);
                DynamicPersonal dynamicPersonal = (DynamicPersonal)response;
                visitorList = dynamicPersonal.getVisitorPersonalInfoList();
                List<PersonalDynamicEntity> mDynamicList = dynamicPersonal.getVisitorDynamicList();
                bindDynamicView(mDynamicList,false);
                break;
            // Removes the post at PersonalAdapter.mPosition and rebinds with isDelete true, so
            // nothing is appended and the visitor area is left alone; any exception, such as an
            // out-of-range index, abandons the update silently.
            case 20033:
                try{
                    dynamicList.remove(PersonalAdapter.mPosition);
                    personalAdapter.notifyDataSetChanged();
                    bindDynamicView(dynamicList,true);
                }catch(Exception e5){
                    return;
                }
                break;
            // Stores the returned sport entity in AppointmentsIndexActivity's static field, which
            // the detail page is opened after; a null entity opens nothing.
            case 1031:
                AppointmentsIndexActivity.sportEntity = ((SportEntityList)response).getSportEntity();
                if(AppointmentsIndexActivity.sportEntity != null){
                    Intent intent = new Intent(this, AppointmentsDetailActivity.class);
                    startActivity(intent);
                }
                break;
            // Same pattern as 1031, passing the returned show entity through MoodIndexActivity's
            // static field to the mood detail page.
            case 1032:
                MoodIndexActivity.mShowEntity = ((ShowEntity)response).getShowEntity();
                if(MoodIndexActivity.mShowEntity != null){
                    Intent intent = new Intent(this, MoodDetailActivity.class);
                    startActivity(intent);
                }
                break;
            // Album deletion succeeded: leaves edit mode, restores the edit label and reloads page
            // one so removed entries disappear.
            case 217:
                CustomToast.getInstance(this).showToast("相册删除成功！");
                albumAdatper.showCheckBox(false);
                deleteView.setVisibility(View.GONE);
                curTag = REFRESH;
                albumCreateDate = "";
                editPhoto.setText("编辑");
                getAlbumData();

                break;
            default:
                break;
            }
        }else{
            if(body != null){
                
                CustomToast.getInstance(this).showToast(body.toString());
            }
            
        }
    }
    /**动态界面信息绑定*/
    private void bindDynamicView(List<PersonalDynamicEntity> mDynamicList,boolean isDelete){
        // On the fetch path the batch is appended to dynamicList; on the delete path mDynamicList
        // is dynamicList itself, so only the layout and visibility steps run.
        if(mDynamicList != null && mDynamicList.size()>0){
            // 不是删除调用时
            if(!isDelete){
                dynamicList.addAll(mDynamicList);
            }
            // Scrolls to the top only while at most one page of posts is loaded, so loading later
            // pages does not jump the view.
            if(dynamicList.size()<=10)
                mScrollView.scrollTo(0, 0);
            int totalHeight = 0;
            // Measures every row with measure(0, 0), which is an UNSPECIFIED spec in both
            // directions, and sums the heights to fix the list height so all rows are laid out at
            // once.
            for (int i = 0; i < personalAdapter.getCount(); i++) {
                View listItem = personalAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Example: rows measuring 100, 120 and 80 with a divider of 2 give 300 + 2 × (3 - 1) =
            // 304.
            params.height = totalHeight + (listView.getDividerHeight() * (personalAdapter.getCount() - 1));
            // A batch shorter than 10 is taken as the last page and load-more is turned off, but
            // not on the delete path, where the batch is the whole list.
            if(mDynamicList.size()<10){
                if(!isDelete)
                    listView.setPullLoadEnable(false);
            }else{
                // A full page for a non-friend ends paging with the lock footer; removing before
                // adding keeps a single footer, and the height grows by a density-scaled amount to
                // make room for it.
                if(isMyFriend.equals("2")){
                    listView.removeFooterView(dynamicLockView);
                    listView.addFooterView(dynamicLockView);
                    listView.setPullLoadEnable(false);
                    params.height = (int) (params.height+MetricsUtil.getCurrentTextSize((int) (150.0*MetricsUtil.CURRENT_DENSITY/160.0)));
                }else{
                    // Friends and the owner keep load-more on and get a smaller density-scaled
                    // allowance, presumably for the list's own footer.
                    params.height = (int) (params.height+MetricsUtil.getCurrentTextSize((int) (120.0*MetricsUtil.CURRENT_DENSITY/160.0)));
                }
                
            }
            listView.setLayoutParams(params);
        }else{
            // An empty or null batch ends paging; the height set by an earlier batch is kept.
            listView.setPullLoadEnable(false);
        }
        listView.stopLoadMore();
        personalAdapter.notifyDataSetChanged();
        // The empty-state view depends on the whole accumulated list, not on this batch.
        if(dynamicList !=null && dynamicList.size()>0){
            listV.setVisibility(View.VISIBLE);
            nothingView.setVisibility(View.GONE);
        }else{
            listV.setVisibility(View.GONE);
            nothingView.setVisibility(View.VISIBLE);
        }
        // The visitor area changes only on the fetch path, since visitorList is replaced only by a
        // posts response.
        if(!isDelete){
            if(visitorList != null && visitorList.size()>0){
                findViewById(R.id.personal_vistor_topLine).setVisibility(View.VISIBLE);
                vistorView.setVisibility(View.VISIBLE);
                bindVistorView();
            }else{
                vistorView.setVisibility(View.GONE);
                findViewById(R.id.personal_vistor_topLine).setVisibility(View.GONE);
            }
        }

    }
    /**
     * Requires a non-empty visitorList, which bindDynamicView checks; the visit count is read from
     * the first entry, and slots past the list's size keep whatever visibility they already had.
     */
    private void bindVistorView(){
        ViewUtil.bindView(vistorCount, "访客\n"+visitorList.get(0).getVisitorNum());
        vistorHeadMore.setVisibility(View.VISIBLE);
        for(int i=0; i<visitorList.size(); i++){
            switch (i) {
            case 0:
                ViewUtil.bindView(vistorHead1, visitorList.get(i).getBigpicPath());
                vistorHead1.setVisibility(View.VISIBLE);
                break;
            case 1:
                ViewUtil.bindView(vistorHead2, visitorList.get(i).getBigpicPath());
                vistorHead2.setVisibility(View.VISIBLE);
                break;
            case 2:
                ViewUtil.bindView(vistorHead3, visitorList.get(i).getBigpicPath());
                vistorHead3.setVisibility(View.VISIBLE);
                break;
            case 3:
                ViewUtil.bindView(vistorHead4, visitorList.get(i).getBigpicPath());
                vistorHead4.setVisibility(View.VISIBLE);
                break;
            case 4:
                ViewUtil.bindView(vistorHead5, visitorList.get(i).getBigpicPath());
                vistorHead5.setVisibility(View.VISIBLE);
                break;
            case 5:
                ViewUtil.bindView(vistorHead6, visitorList.get(i).getBigpicPath());
                vistorHead6.setVisibility(View.VISIBLE);
                break;
            case 6:
                ViewUtil.bindView(vistorHead7, visitorList.get(i).getBigpicPath());
                vistorHead7.setVisibility(View.VISIBLE);
                break;
            case 7:
                ViewUtil.bindView(vistorHead8, visitorList.get(i).getBigpicPath());
                vistorHead8.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        }
    }
    /**个人界面信息绑定*/
    private void bindHomeView(List<PersonalVisitorEntity> personalInfoList,
            List<PersonalVisitorEntity.ClubInfo> clubInfoList,PersonalVisitorEntity.CoachInfo coachInfo) {

        // Only the first profile entry is used; a null or empty list leaves every view untouched.
        if (personalInfoList != null && personalInfoList.size() > 0) {
            PersonalVisitorEntity mPerson = personalInfoList.get(0);
            /*******************************************/
            // 判断是否是领队，显示领队信息,不是领队，什么都不显示
            if (mPerson.getIsCoach().equals("0")) {
                personalInfoView.setVisibility(View.VISIBLE);
                coachIcon.setVisibility(View.VISIBLE);
                coachIcon2.setVisibility(View.VISIBLE);
                // A coach flag of "0" shows the info pane, both coach badges and the coach
                // introduction, read from coachInfo.
                ViewUtil.bindView(personalInfo, coachInfo.getIntrocuction());
                // 如果荣誉列表不为空，展示荣誉列表
                if (coachInfo.getHonorList() != null
                        && coachInfo.getHonorList().size() > 0) {
                    personalHonorView.setVisibility(View.VISIBLE);
                    // At most three honours are shown, each with its divider; entries past index 2
                    // fall to the default case and are skipped.
                    for (int i = 0; i < coachInfo.getHonorList().size(); i++) {
                        switch (i) {
                        case 0:
                            personalHonor1.setVisibility(View.VISIBLE);
                            ViewUtil.bindView(personalHonor1, coachInfo
                                    .getHonorList().get(i));
                            honorLine1.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            personalHonor2.setVisibility(View.VISIBLE);
                            ViewUtil.bindView(personalHonor2, coachInfo
                                    .getHonorList().get(i));
                            honorLine2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            personalHonor3.setVisibility(View.VISIBLE);
                            ViewUtil.bindView(personalHonor3, coachInfo
                                    .getHonorList().get(i));
                            honorLine3.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                        }
                    }
                    
                } else {
                    personalHonorView.setVisibility(View.GONE);
                }
            } else {
                personalInfoView.setVisibility(View.GONE);
                personalHonorView.setVisibility(View.GONE);
                coachIcon.setVisibility(View.INVISIBLE);
                coachIcon2.setVisibility(View.INVISIBLE);
            }
            /**************************************************/
            // 俱乐部信息
            if (mPerson.getIsCLubMan().equals("0")) {
                // A club flag of "0" shows both club badges; clubInfoView stays hidden on both
                // branches and only the created-club lines appear.
                clubInfoView.setVisibility(View.GONE);
                clubIcon.setVisibility(View.VISIBLE);
                clubIcon2.setVisibility(View.VISIBLE);
                // 如果列表不为空，展示创建的俱乐部列表
                if (clubInfoList != null && clubInfoList.size() > 0) {
                    clubCreateView.setVisibility(View.VISIBLE);
                    // At most three created clubs are listed, each as a year prefix plus a
                    // coloured club name built by getClickableSpans.
                    for (int i = 0; i < clubInfoList.size(); i++) {
                        switch (i) {
                        case 0:
                            clubCreate1.setVisibility(View.VISIBLE);
                            ViewUtil.bindView(clubCreate1,
                                    getClickableSpans(clubInfoList.get(0)
                                            .getCreateYear() + "年创建了", clubInfoList.get(0).getClubName()));
                            findViewById(R.id.personal_myClubLine1).setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            clubCreate2.setVisibility(View.VISIBLE);
                            ViewUtil.bindView(clubCreate2,
                                    getClickableSpans(clubInfoList.get(1)
                                            .getCreateYear() + "年创建了", clubInfoList.get(1).getClubName()));
                            findViewById(R.id.personal_myClubLine2).setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            clubCreate3.setVisibility(View.VISIBLE);
                            ViewUtil.bindView(clubCreate3,
                                    getClickableSpans(clubInfoList.get(2)
                                            .getCreateYear() + "年创建了", clubInfoList.get(2).getClubName()));
                            findViewById(R.id.personal_myClubLine3).setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                        }
                    }
                    
                } else {
                    clubCreateView.setVisibility(View.GONE);
                }
            } else {
                clubInfoView.setVisibility(View.GONE);
                clubCreateView.setVisibility(View.GONE);
                clubIcon.setVisibility(View.GONE);
                clubIcon2.setVisibility(View.GONE);
            }
            /**************************************************/
            // 判断性别
            if (mPerson.getSex().equals("1")) {
                sex = "他";
            } else {
                sex = "她";
            }
            // Called again because the title pronoun depends on sex, which is only known now.
            setTitleShow();
            
            ViewUtil.bindView(tvName, mPerson.getNickName());
            ViewUtil.bindView(tvInfo, mPerson.getSigNature());
            ViewUtil.bindView(head, mPerson.getBigpicPath());
            // 如果是自己
            if (isMy) {
                // 如果服务拿回来的不是空的头像地址，且从服务拿回来的地址和本地存贮的地址不一样，则更新,且更新数据库
                if (!mPerson.getBigpicPath().equals("")
                        && !mPerson
                                .getBigpicPath()
                                .equals(BodyBuildingUtil.mLoginEntity
                                        .getBigpicPath())) {
                    BodyBuildingUtil.mLoginEntity.setBigpicPath(mPerson
                            .getBigpicPath());
                    DataBaseManager dbase = new DataBaseManager(this);
                    dbase.insertUserMessage(BodyBuildingUtil.mLoginEntity);
                }
            }
            if (mPerson.getSex().equals("1")) {
                sexBg.setImageResource(R.drawable.head_blue);
            } else {
                sexBg.setImageResource(R.drawable.head_red);
            }
            /*****************standard pbl***********************/
            ViewUtil.bindView(tvName2, mPerson.getNickName());
            ViewUtil.bindView(tvInfo2, mPerson.getSigNature());
            ViewUtil.bindView(head2, mPerson.getBigpicPath());
            if (mPerson.getSex().equals("1")) {
                sexBg2.setImageResource(R.drawable.head_blue);
            } else {
                sexBg2.setImageResource(R.drawable.head_red);
            }
            
            
            /*******************************************/
            ViewUtil.bindView(sexView.findViewById(R.id.textValue), mPerson.getSex().equals("1")?"男":"女");
            ViewUtil.bindView(ageView.findViewById(R.id.textValue), mPerson.getAge());
            ViewUtil.bindView(constellationView.findViewById(R.id.textValue), mPerson.getConStellName());
            ViewUtil.bindView(sexualView.findViewById(R.id.textValue), mPerson.getSexUalityName());
            ViewUtil.bindView(heightView.findViewById(R.id.textValue), mPerson.getHeight()+"cm");
            ViewUtil.bindView(weightView.findViewById(R.id.textValue), mPerson.getWeight()+"kg");
            // When province, city and district are all empty a fixed placeholder is shown;
            // otherwise the three are joined with single spaces in province, city, district order.
            if(mPerson.getCityName().equals("") && mPerson.getProName().equals("") && mPerson.getDistrictName().equals("")){
                ViewUtil.bindView(areaView.findViewById(R.id.textValue), "保密");
            }else{
                ViewUtil.bindView(areaView.findViewById(R.id.textValue), mPerson.getProName()+" "+ mPerson.getCityName()+" "+mPerson.getDistrictName());
            }
            ViewUtil.bindView(sportHobby.findViewById(R.id.textValue), mPerson.getHobbyProname());
            ViewUtil.bindView(filmHobby.findViewById(R.id.textValue), mPerson.getMovieHobbyName());
            ViewUtil.bindView(musicHobby.findViewById(R.id.textValue), mPerson.getMusicHobbyName());
            ViewUtil.bindView(novelHobby.findViewById(R.id.textValue), mPerson.getStoryHobbyName());
        
        }
    }
    /**
     * Builds str + club name + the three-character club suffix and colours only the name: start is
     * str's length and end drops the final three characters. Example: an 8-character prefix and a
     * 4-character name give length 15 and a span from 8 to 12.
     */
    private SpannableString getClickableSpans(String str,String keywordTypeVal){
        SpannableString spanableInfo = new SpannableString(str+keywordTypeVal+"俱乐部");
        int start = str.length();
        int end = spanableInfo.length()-3;
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the name in the fixed colour without an underline, overriding
                // ClickableSpan's default link look.
                ds.setColor(Color.parseColor("#7D8E2E"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }
    /**
     * Created during the activity's construction, so it is tied to that thread's looper; worker
     * threads from the header touch listeners post here so the tab switch and scroll run there.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            setCurrentTag(msg.what, false);
            // Scrolls the home/posts scroll view back to the top after each tab request.
            mScrollView.scrollTo(0, 0);
            super.handleMessage(msg);
        }
    };
    @Override
    public void onClick(View v) {
        // One Message is built per click but only the three tab cases send it.
        Message message = new Message();
        Intent intent;
        switch (v.getId()) {
        // The three tab labels switch tabs only outside album edit mode, with message.what equal
        // to the tab constant.
        case R.id.text1:
            if(deleteView.getVisibility() == View.GONE){
                message.what = 1;
                myHandler.sendMessage(message);
            }
            break;
        case R.id.text2:
            if(deleteView.getVisibility() == View.GONE){
                message.what = 2;
                myHandler.sendMessage(message);
            }
            break;
        case R.id.text3:
            if(deleteView.getVisibility() == View.GONE){
                message.what = 3;
                myHandler.sendMessage(message);
            }
            break;
        case R.id.personal_basicInfoEdt:
            // Opens the profile editor with the current constellation, orientation and displayed
            // area text; request code 10001 makes onActivityResult reload home data on return.
            intent = new Intent(this, MySettingActivity.class);
            intent.putExtra("conStellName", personalInfoList.get(0).getConStellName());
            intent.putExtra("sexUalityName", personalInfoList.get(0).getSexUalityName());
            intent.putExtra("areaName", ((TextView)areaView.findViewById(R.id.textValue)).getText().toString());
            startActivityForResult(intent, 10001);
            break;
        case R.id.personal_hobbyInfoEdt:
            // Opens the hobby editor with the four current hobby names; request code 10002 reloads
            // home data on return.
            intent = new Intent(this, MyHobboyActivity.class);
            intent.putExtra("hobbyProname", personalInfoList.get(0).getHobbyProname());
            intent.putExtra("movieHobbyName", personalInfoList.get(0).getMovieHobbyName());
            intent.putExtra("musicHobbyName", personalInfoList.get(0).getMusicHobbyName());
            intent.putExtra("storyHobbyName", personalInfoList.get(0).getStoryHobbyName());
            startActivityForResult(intent, 10002);
            break;
        // Sport, club and venue entries pass the viewed userId and the sex value from the home
        // response.
        case R.id.personal_mySportView_sport:
            intent = new Intent(this,MySportActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("sex", personalInfoList.get(0).getSex());
            startActivity(intent);
            break;
        case R.id.personal_mySportView_club:
            intent = new Intent(this,MyClubActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("sex", personalInfoList.get(0).getSex());
            startActivity(intent);
            break;
        case R.id.personal_mySportView_venue:
            intent = new Intent(this,MyVenuesActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("sex", personalInfoList.get(0).getSex());

            startActivity(intent);
            break;
        case R.id.personal_vistor_headMore:
            intent = new Intent(this, VisitorsActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
            break;

        case R.id.addPhoto:
            toAddPhotoActivity();
            break;
        case R.id.personal_bottom_addFriend:
            // A friend gets a chat page built from the profile's nickname, avatar and id; a
            // non-friend sends one friend request per activity instance, with the toast shown
            // before the request is made and empty result callbacks.
            if(isMyFriend.equals("1")){// 聊天
                intent = new Intent(this, ChatBarActivity.class);
                ChatFriend cf = new ChatFriend();
                cf.setNickName(personalInfoList.get(0).getNickName());
                cf.setHeadIcon(personalInfoList.get(0).getBigpicPath());
                cf.setFriendId(userId);
                intent.putExtra("ChatFriend", cf);
                startActivity(intent);
            }else{
                if(isAdd) {
                    CustomToast.getInstance(this).showToast("已发送好友申请，请耐心等待！");
                    isAdd=false;
                    ChatSRV.getInstance().requestAddFriend(this, userId, new ApiClient.OperateCallback() {
						
                        @Override
                        public void onSuccess() {
							
                        }
						
                        @Override
                        public void onFailure(String arg0) {
							
                        }
                    });
                }
                
            }
            break;
            
        case R.id.btnDelete:
            // Collects the ids of checked album entries and sends them as request type 217 with
            // module "4"; an empty selection only shows a toast.
            List<String> deleteIdList = albumAdatper.getCheckedAlbumList();
            if (deleteIdList != null && deleteIdList.size() != 0) {
                HashMap<String, Object> body = new HashMap<String, Object>();
                body.put("albumIdList", deleteIdList);
                body.put("enterAlbumModule", "4");
                http.httpRequest(217, body, false,
                        null, true, false);
            } else {
                CustomToast.getInstance(this).showToast("请至少选择一项！");
            }

            break;
            
        // Leaves edit mode without deleting; check states stay on the entities until the next
        // page-one load replaces them.
        case R.id.btnCancel:
            albumAdatper.showCheckBox(false);
            deleteView.setVisibility(View.GONE);
            editPhoto.setText("编辑");
            break;
            
        case R.id.personal_head:
            // The owner's avatar opens the image picker with request code 1102; for others a
            // non-empty avatar path opens a preview dialog.
            if (isMy) {
                intent = new Intent(this, ImagesMainActivity.class);
                intent.putExtra("type", 1102);
                startActivityForResult(intent, 1102);
            }else{
                if(!"".equals(personalInfoList.get(0).getBigpicPath())){
                    new ShowImageDialog(this, personalInfoList.get(0).getBigpicPath());
                }
            }
            
            break;
        default:
            break;
        }
    }
    /**
     * Shared by the owner's empty state, the add-photo view and the grid's add cell; returning to
     * this page on the album tab reloads it in onResume.
     */
    private void toAddPhotoActivity() {
        Intent intent = new Intent(this, ReleaseImageActivity.class);
        intent.putExtra("fkId", userId);
        intent.putExtra("albuType", "4");
        intent.putExtra("modulename", "personal");
        startActivity(intent);
    }
    @Override
    public void onRefresh() {

    }
    /**
     * Next page starts after the createDate of the last loaded entry.
     */
    @Override
    public void onLoadMore() {
        // After a tab switch the list is empty and createdate was already cleared, so an empty
        // list leaves the cursor as it is.
        if(!dynamicList.isEmpty()){
            createdate = dynamicList.get(dynamicList.size()-1).getCreateDate();
        }
        getDynamicData();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1102:
            try {
                String url = BodyBuildingUtil.mLoginEntity.getBigpicPath();
                ViewUtil.bindView(head, url);
            } catch (Exception e) {
            }
            break;
        case 10001:
        case 10002:
            getHomeData();
            break;
        default:
            break;
        }
    }
    /**
     * Album grid adapter; each item's checked state lives on its AlbumEntity, so selections
     * survive view recycling and can be collected for deletion.
     */
    public class MyAlbumPBLAdapter extends BaseAdapter {
        private List<AlbumEntity> list = new ArrayList<AlbumEntity>();
        private boolean showCheckBox;

        public MyAlbumPBLAdapter(boolean isShowCheckBox) {
            showCheckBox = isShowCheckBox;
        }

        /**
         * 是否显示选择框
         */
        public void showCheckBox(boolean show) {
            // Redraws every visible cell so check boxes appear or disappear at once.
            showCheckBox = show;
            notifyDataSetChanged();
        }

        /**
         * 全选或全不选
         */
        public void setAllChecked(boolean checked) {
            // Sets the same checked state on every loaded entity, then redraws.
            for (AlbumEntity item : list) {
                item.setCheck(checked);
            }
            notifyDataSetChanged();
        }

        /**
         * 获取选中的相册ID列表
         */
        public List<String> getCheckedAlbumList() {
            // Returns ids in grid order; an empty list means nothing is selected.
            List<String> tempList = new ArrayList<String>();
            for (AlbumEntity albumEntity : list) {
                if (albumEntity.isCheck()) {
                    tempList.add(albumEntity.getAlbumId());
                }
            }
            return tempList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the view-holder pattern: views are looked up once on inflation and reused
            // through the tag on recycled cells.
            final AlbumEntity albumEntity = list.get(position);

            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(PersonalActivity.this).inflate(
                        R.layout.item_my_album_pbl, parent, false);
                holder = new ViewHolder();

                holder.addPhoto = convertView.findViewById(R.id.addPhoto);
                holder.age = (TextView) convertView.findViewById(R.id.age);
                holder.chanNum = (TextView) convertView
                        .findViewById(R.id.chanNum);
                holder.commNum = (TextView) convertView
                        .findViewById(R.id.commNum);
                holder.content = (TextView) convertView
                        .findViewById(R.id.content);
                holder.head = (RoundImageView) convertView
                        .findViewById(R.id.head);
                holder.nickName = (TextView) convertView
                        .findViewById(R.id.nickName);
                holder.pic = (ScaleImageView) convertView.findViewById(R.id.pic);
                holder.sex = (ImageView) convertView.findViewById(R.id.sex);

                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the first cell of the owner's own album shows the add-photo button.
            if (isMy && position == 0) {
                holder.addPhoto.setVisibility(View.VISIBLE);
            } else {
                holder.addPhoto.setVisibility(View.GONE);
            }
            holder.addPhoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toAddPhotoActivity();
                }
            });
            holder.age.setText(albumEntity.getAge());
            holder.chanNum.setText(albumEntity.getChanNum());
            holder.commNum.setText(albumEntity.getCommNum());
            holder.content.setText(albumEntity.getDescription());

            // Every item shows the profile owner's avatar once home data is loaded.
            if (personalInfoList != null && personalInfoList.size() > 0) {
                ViewUtil.bindView(holder.head, personalInfoList.get(0)
                        .getBigpicPath());
            }
            holder.nickName.setText(albumEntity.getNickName());

            // Sets the cell's target size before the fetcher loads the small picture into it.
            holder.pic.setImageWidth(240);
            holder.pic.setImageHeight(300);
            mImageFetcher.loadImage(albumEntity.getSmallpicPath(), holder.pic);

            holder.pic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Compares the entry's creator with the logged-in user at click time and
                    // passes the result as ismyPhoto to the photo page.
                    boolean equals = albumEntity.getCreateUser().equals(
                            BodyBuildingUtil.mLoginEntity.getUserId());
                    Intent it = new Intent(PersonalActivity.this, PhotoActivity.class);
                    it.putExtra("albuType", "4");
                    it.putExtra("fkId", userId);
                    it.putExtra("albumId", albumEntity.getAlbumId());
                    it.putExtra("AlbumEntity", albumEntity);
                    it.putExtra("isMySport", false);
                    it.putExtra("ismyPhoto", equals);
                    it.putExtra("commType", "1000");
                    startActivity(it);
                }
            });

            imageLoader.displayImage("drawable://"
                    + (albumEntity.getSex().equals("1") ? R.drawable.s_men
                            : R.drawable.s_women), holder.sex);

            // The old listener is removed before setChecked so binding a recycled cell does not
            // write this item's state into the previous item's entity.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (showCheckBox) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.requestLayout();
                holder.checkBox.setChecked(albumEntity.isCheck());
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.checkBox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                boolean isChecked) {
                            albumEntity.setCheck(isChecked);
                        }
                    });

            return convertView;
        }

        @Override
        public int getCount() {
            // Guards against a null list, which refreshItems stores when the album response
            // carried no list.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        /**
         * 当滚动加载下一页时，把新得的数据添加到列表的后面，然后刷新界面
         */
        public void addItems(List<AlbumEntity> datas) {
            // A null page is ignored and the grid is not redrawn.
            if (datas != null) {
                list.addAll(datas);
                notifyDataSetChanged();
            }
        }

        /**
         * 当第一次加载，或者下拉刷新的时候，把新的数据更新到列表
         */
        public void refreshItems(List<AlbumEntity> datas) {

            // Keeps the response list itself as storage rather than copying it, so later addItems
            // calls append into that same list object.
            list = datas;
            notifyDataSetChanged();
        }

        /**
         * Cached child views of one grid cell, attached to the cell through setTag.
         */
        class ViewHolder {
            View addPhoto;// 添加按钮
            TextView nickName;// 个人昵称
            TextView age;// 年龄
            ImageView sex;// 性别
            RoundImageView head;// 用户头像
            TextView chanNum;
            TextView commNum;
            TextView content;// 相片介绍
            ScaleImageView pic;// 相片
            CheckBox checkBox;// 选择框
        }

    }
}
