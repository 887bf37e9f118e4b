/*
 * Binds a list of device beans into swipeable RecyclerView rows, each showing a name, an online or
 * working status, a device image, an optional red dot and, for some device types, a running UV
 * countdown with an animated wave view. Callers hand in the list and a red-dot map through
 * setDatas; updateRedDot and clearRedDot replace or empty that map and redraw every row.
 * onBindViewHolder resets the row's shared views, picks a branch by the bean's device type, reads
 * values from the bean's dps map, and last wires the row's tap, delete and settings handlers to
 * the ItemTouchListener. bean, mDps, mPower and mUvRunTime are adapter fields rather than locals,
 * so each bind overwrites them. Each holder also puts back the normal row look by itself when its
 * countdown ends.
 */
package com.lantelio.pet.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.config.AppConfig;
import com.lantelio.pet.port.ItemTouchListener;
import com.lantelio.pet.utils.DeviceUtil;
import com.lantelio.pet.utils.FlavorUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.WebDataUtils;
import com.lantelio.pet.view.SwipeItemLayout;
import com.lantelio.pet.view.grav.NewGravView;

import java.util.List;
import java.util.Map;

public class DeviceInfoAdapter extends RecyclerView.Adapter<DeviceInfoAdapter.DevicesViewHolder> {
    /**
     * Rows to show, kept by reference from setDatas; a null or empty list gives zero items.
     */
    private List<TuYaDeviceBean> datas;
    /**
     * Red-dot flags keyed by device id. A dot shows only for an online device whose entry is true;
     * a null map or missing key ends in the caught exception path and the dot stays hidden.
     */
    private Map<String, Boolean> mDevMaps;
    /**
     * Set only in the constructor, so rows either always get click handlers or never do.
     */
    private ItemTouchListener mItemTouchListener;
    private Activity mContext;
    /**
     * dps map of the item being bound, assigned inside the branch conditions that need it; other
     * branches leave it as the last bind set it.
     */
    private Map<String, Object> mDps;
    /**
     * Colour string parsed with Color.parseColor on every bind and when a countdown ends, so it
     * must be a form that method accepts, such as "#RRGGBB".
     */
    private String mFontColor;
    private String mBackColor;
    /**
     * Power flag read from the dps map while binding an online device of a working-mode type; the
     * dps key depends on the type.
     */
    boolean mPower;
    /**
     * Run-time value for UV types, read from dps in seconds and multiplied by 1000 for the
     * countdown; for type 8 it may be replaced by the remaining time from
     * AppConfig.sHagenUvTimeMap.
     */
    private int mUvRunTime;
    /**
     * Item currently being bound; the holder keeps its own copy in mBoundBean.
     */
    private TuYaDeviceBean bean;

    /**
     * The two colour strings are stored unparsed and applied to every row at bind time.
     */
    public DeviceInfoAdapter(ItemTouchListener itemTouchListener, Activity context, String backColor, String fontColor) {
        this.mItemTouchListener = itemTouchListener;
        this.mContext = context;
        this.mBackColor = backColor;
        this.mFontColor = fontColor;
    }

    /**
     * Clears the same map object the caller passed in, so every other holder of that map sees it
     * emptied. After the redraw every lookup finds no entry, so, for example, an online device
     * with id "a1" that had a true entry now hides its dot.
     */
    public void clearRedDot() {
        if (mDevMaps != null) {
            mDevMaps.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public DevicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; passing parent
        // still lets the layout's params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_device_item, parent, false);
        return new DevicesViewHolder(view);
    }

    /**
     * Order matters here: reset views shared by all types, set online and working status, work out
     * the red dot, run the per-type branch, apply the dual-mode BLE override, and only then attach
     * click handlers.
     */
    @Override
    public void onBindViewHolder(DevicesViewHolder holder, int position) {
        // Any exception in this method is logged and then dropped, including ClassCastException or
        // null unboxing from the dps casts below. The row then keeps whatever state it had reached,
        // and setOnClickListenner is never called for it.
        try {
            // Returning here leaves the recycled row as it was, with no new click handlers.
            if (datas == null || datas.size() == 0)
                return;
            // Also stored in the holder, whose countdown end listener in DevicesViewHolder reads
            // it later.
            bean = datas.get(position);
            // A null entry also returns before any view is touched.
            if (bean == null)
                return;
            holder.mBoundBean = bean;
            TextView mSettingTv = holder.mSettingTv;
            TextView mDeleteTv = holder.mDeleteTv;
            ImageView mRedDotIv = holder.mRedDotIv;
            ImageView mDeviceIv = holder.mDeviceIv;
            NewGravView mGrav = holder.mGrav;
            CountdownView mCountDown = holder.mCountDown;
            LinearLayout mUvCountdownBg = holder.mUvCountdownBg;
            ImageView mSingleIpcStatusIv = holder.mSingleIpcStatusIv;
            ImageView mFloatingFrameIv = holder.mFloatingFrameIv;
            LinearLayout mDeviceItemLineLl = holder.mDeviceItemLineLl;
            TextView mDeviceItemNameTv = holder.mDeviceItemNameTv;
            TextView mDeviceItemLineTv = holder.mDeviceItemLineTv;
            TextView mUvCountdownTv = holder.mUvCountdownTv;
            ImageView mBltIv = holder.mBltIv;
            // Holders are recycled, so views that only some branches show are hidden first;
            // otherwise a row could keep the IPC status or frame icon of the item it showed
            // before.
            mSingleIpcStatusIv.setVisibility(View.INVISIBLE);
            mFloatingFrameIv.setVisibility(View.INVISIBLE);
            //设备是否在线
            boolean isOnline = bean.isOnline();
            //在位指示
            mBltIv.setVisibility(View.INVISIBLE);
            // Text colours and the row background are reset from the constructor colours because
            // UV countdown branches turn the name white and swap the background, and the BLE
            // override hides the status line.
            mDeviceItemLineTv.setVisibility(View.VISIBLE);
            mDeviceItemNameTv.setTextColor(Color.parseColor(mFontColor));
            mDeviceItemLineTv.setTextColor(Color.parseColor(mFontColor));
            holder.mItemsRl.setBackgroundColor(Color.parseColor(mBackColor));
            // Set before the online check, so offline devices also show whether they are shared.
            holder.mShareDevShowIv.setVisibility(bean.isShare() ? View.VISIBLE : View.INVISIBLE);
            if (isOnline) {
                //是否为分享的设备
                holder.mShareDevShowIv.setVisibility(bean.isShare() ? View.VISIBLE : View.INVISIBLE);
                if (bean.getDeviceType() == 17) {
                    mDeviceItemLineTv.setText(mContext.getString(R.string.device_line_off));
                    mDeviceIv.setAlpha(180);
                    mDeviceItemLineTv.setAlpha(.5f);
                    mDeviceItemNameTv.setAlpha(.5f);
                }
                // ImageView.setAlpha(int) takes 0 to 255, so 255 here undoes the 180 dimming an
                // offline row may have left on this recycled image.
                mDeviceItemLineTv.setText(mContext.getString(R.string.device_line));
                mDeviceIv.setAlpha(255);
                mDeviceItemLineTv.setAlpha(1f);
                mDeviceItemNameTv.setAlpha(1f);
                //在线才显示工作模式
                if (bean.getDeviceType() == 3 || bean.getDeviceType() == 1
                        || bean.getDeviceType() == 8 ||
                        bean.getDeviceType() == 2 ||
                        bean.getDeviceType() == 15 ||
                        bean.getDeviceType() == 16 ||
                        bean.getDeviceType() == 18) {
                    // Types 2, 1 and 3 read power from dps key "101"; types 8, 15, 16 and 18 read
                    // key "1". The cast unboxes an Object: a missing key gives a
                    // NullPointerException and a non-Boolean value a ClassCastException, and
                    // either one ends the bind in the outer catch.
                    if (bean.getDeviceType() == 2) {
                        mPower = (boolean) bean.getDps().get("101");
                    } else if (bean.getDeviceType() == 8) {
                        mPower = (boolean) bean.getDps().get("1");
                        // For type 8 the countdown label follows power; type 16 always gets the
                        // working hint.
                        mUvCountdownTv.setText(mPower ? R.string._uv_working_hint : R.string._uv_off_working_hint);
                    }else if (bean.getDeviceType()==15){
                        mPower = (boolean) bean.getDps().get("1");
                    }else if (bean.getDeviceType()==16){
                        mPower = (boolean) bean.getDps().get("1");
                        mUvCountdownTv.setText(R.string._uv_working_hint);
                    }else if (bean.getDeviceType()==18){
                        mPower = (boolean) bean.getDps().get("1");
                    }
                    else {
                        mPower = (boolean) bean.getDps().get("101");
                    }
                    // For these types the plain online text is replaced by working or stopped
                    // according to mPower.
                    mDeviceItemLineTv.setText(mContext.getString(mPower ? R.string.is_working : R.string.is_stoping));
                }
            } else {
                // Offline rows are dimmed: image alpha 180 of 255 and both texts at half opacity.
                mDeviceItemLineTv.setText(mContext.getString(R.string.device_line_off));
                mDeviceIv.setAlpha(180);
                mDeviceItemLineTv.setAlpha(.5f);
                mDeviceItemNameTv.setAlpha(.5f);
            }
            boolean isShowDot;
            try {
                // The && stops offline devices from ever looking up the map. For an online device
                // with id "x9" and no entry, get returns null and unboxing throws, so the catch
                // hides the dot; a null map ends the same way.
                isShowDot = isOnline && mDevMaps.get(bean.getDevId());
                mRedDotIv.setVisibility(isShowDot ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                mRedDotIv.setVisibility(View.GONE);
                isShowDot = false;
            }
            mDeviceItemNameTv.setText(bean.getName());
            // Each branch below sets the settings button, the countdown area, the status line, the
            // wave view, the delete label and the fallback image for its types; types not listed
            // fall through to the last else.
            if (bean.getDeviceType() == 3 || bean.getDeviceType() == 15) {
                mSettingTv.setVisibility(View.VISIBLE);
                mUvCountdownBg.setVisibility(View.GONE);
                mDeviceItemLineLl.setVisibility(View.VISIBLE);
                setGravUi(mGrav, false);
                // Shared devices show a remove-share label instead of delete on the swipe menu.
                mDeleteTv.setText(mContext.getString(bean.isShare() ? R.string.removeshare : R.string.delete));
                // The mipmap is only Glide's error image; the row first tries the remote default
                // image for the product id.
                loadImg(holder, bean, R.mipmap.add_fresco_pro);
            } else if (bean.getDeviceType() == 4) {
                mSettingTv.setVisibility(View.VISIBLE);
                mUvCountdownBg.setVisibility(View.GONE);
                mDeviceItemLineLl.setVisibility(View.VISIBLE);
                setGravUi(mGrav, false);
                mDeleteTv.setText(mContext.getString(bean.isShare() ? R.string.removeshare : R.string.delete));
                loadImg(holder, bean, R.mipmap.add_feeder);
            } else if (bean.getDeviceType() == 10 || bean.getDeviceType() == 14) {
                mSettingTv.setVisibility(View.VISIBLE);
                mUvCountdownBg.setVisibility(View.GONE);
                mDeviceItemLineLl.setVisibility(View.VISIBLE);
                setGravUi(mGrav, false);
                //此处添加Petoneer 和Hagen 查询绑定的ID
                if ((FlavorUtils.isLantelio() || FlavorUtils.isHagen() || FlavorUtils.isPePe())
                        && (mDps = datas.get(position).getDps()).containsKey("104")) {
                    // The value is cast to String and trimmed, so a key present with a null or
                    // non-String value throws and the bind stops in the outer catch.
                    String devDpId = (String) mDps.get("104");
                    Log.e("setRefreshing", " name:" + bean.getName() + "    bindDevId:" + devDpId);
                    // A blank string or the literal "false" both count as no linked IPC.
                    if (TextUtils.isEmpty(devDpId.trim()) || devDpId.equals("false")) {
                        //没有绑定
                        bean.setLinkIPC(false);
                        loadImg(holder, bean, R.mipmap.add_fresco_ultra);
                    } else {
                        //此处查询是否存在此devId来判断是否绑定成功
                        bean.setLinkIPCdevId(devDpId);
                        // The stored id counts as linked only if it is in AppConfig.sDevIdList;
                        // then the small status icon shows online or offline for that id through
                        // StaticUtils.getTuyaIsOnline.
                        if (AppConfig.sDevIdList.contains(devDpId)) {
                            mSingleIpcStatusIv.setVisibility(View.VISIBLE);
                            mSingleIpcStatusIv.setImageResource(StaticUtils.getTuyaIsOnline(devDpId) ? R.mipmap.single_ipc_online : R.mipmap.single_ipc_offline);
                            bean.setLinkIPC(true);
                        } else {
                            bean.setLinkIPC(false);
                        }
                    }
                }
                mDeleteTv.setText(mContext.getString(bean.isShare() ? R.string.removeshare : R.string.delete));
                loadImg(holder, bean, R.mipmap.add_feeder);
            } else if (bean.getDeviceType() == 1) {
                mSettingTv.setVisibility(View.VISIBLE);
                //监听紫外灭菌数据变化
                if (!(mDps = datas.get(position).getDps()).containsKey("109")) {
                    // The image and click handlers are set before returning, so the row does not
                    // keep those of the item it last showed. The same holds for the early returns
                    // in the other UV branches.
                    loadImg(holder, bean, R.mipmap.add_fresco_ultra);
                    setOnClickListenner(holder, position, bean, isOnline, isShowDot);
                    return;
                }
                // Type 1 counts down from 180 seconds by the elapsed value in dps "109". For
                // example, 30 gives (180 - 30) * 1000 = 150000 ms, shown as 2:30.
                int uvRunTime = (int) mDps.get("109");
                mUvRunTime = uvRunTime;
                long time = (180 - uvRunTime) * 1000L;
                // The countdown area and wave show only when the run time is non-zero and the
                // device is online; otherwise the plain status line comes back. start is called on
                // each bind with a freshly computed duration.
                if (mUvRunTime * 1000 != 0 && isOnline) {
                    mUvCountdownBg.setVisibility(View.VISIBLE);
                    mDeviceItemLineLl.setVisibility(View.GONE);
                    mCountDown.start(time);
                    setGravUi(mGrav, true);
                    mDeviceItemNameTv.setTextColor(mContext.getResources().getColor(R.color.white));
                    // Overrides the base background set earlier; the colour depends on the
                    // flavour.
                    holder.mItemsRl.setBackgroundResource((FlavorUtils.isHagen()) ? R.color.hagen_main_bg : R.color.shen_blue_wave);
                } else {
                    setGravUi(mGrav, false);
                    mUvCountdownBg.setVisibility(View.GONE);
                    mDeviceItemLineLl.setVisibility(View.VISIBLE);
                }
                // The UV layout has its own share icon, set in each UV branch.
                holder.mUvShareDevShowIv.setVisibility(bean.isShare() ? View.VISIBLE : View.INVISIBLE);
                mDeleteTv.setText(mContext.getString(bean.isShare() ? R.string.removeshare : R.string.delete));
                loadImg(holder, bean, R.mipmap.add_fresco_ultra);
            }else if (bean.getDeviceType()==16) {
                mSettingTv.setVisibility(View.VISIBLE);
                if (!(mDps = datas.get(position).getDps()).containsKey("15")) {
                    loadImg(holder, bean, R.mipmap.add_fresco_ultra);
                    setOnClickListenner(holder, position, bean, isOnline, isShowDot);
                    return;
                }
                // Type 16 reads the elapsed time from dps "15" and a working flag from "14", again
                // against 180 seconds. For example, 60 gives 120000 ms; "14" missing or
                // non-Boolean throws on the cast.
                mUvRunTime = (int) mDps.get("15");
                Boolean isworking=(boolean) mDps.get("14");
                long time = (180 - mUvRunTime) * 1000L;
                if (isworking&&mUvRunTime * 1000 != 0 && isOnline) {
                    mUvCountdownBg.setVisibility(View.VISIBLE);
                    mDeviceItemLineLl.setVisibility(View.GONE);
                    mCountDown.start(time);
                    setGravUi(mGrav, true);
                    mDeviceItemNameTv.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.mItemsRl.setBackgroundResource((FlavorUtils.isHagen()) ? R.color.hagen_main_bg : R.color.shen_blue_wave);
                } else {
                    setGravUi(mGrav, false);
                    mUvCountdownBg.setVisibility(View.GONE);
                    mDeviceItemLineLl.setVisibility(View.VISIBLE);
                }
                holder.mUvShareDevShowIv.setVisibility(bean.isShare() ? View.VISIBLE : View.INVISIBLE);
                mDeleteTv.setText(mContext.getString(bean.isShare() ? R.string.removeshare : R.string.delete));
                loadImg(holder, bean, R.mipmap.add_fresco_ultra);
            }else if (bean.getDeviceType()==18) {
                mSettingTv.setVisibility(View.VISIBLE);
                if (!(mDps = datas.get(position).getDps()).containsKey("15")) {
                    loadImg(holder, bean, R.mipmap.add_fresco_ultra);
                    setOnClickListenner(holder, position, bean, isOnline, isShowDot);
                    return;
                }
                // Type 18 reads the same keys but counts against 3600 seconds, so 600 gives
                // 3000000 ms, 50 minutes. The countdown also needs mPower, set from dps "1" in the
                // online block, and dps "9" equal to "1"; short-circuit evaluation means "9" is
                // compared only when the earlier conditions hold.
                mUvRunTime = (int) mDps.get("15");
                Boolean isworking=(boolean) mDps.get("14");
                String tt_state= (String) mDps.get("9");
                long time = (3600 - mUvRunTime) * 1000L;
                if (isworking&&mPower&&mUvRunTime * 1000 != 0 && isOnline&&tt_state.equals("1")) {
                    mUvCountdownBg.setVisibility(View.VISIBLE);
                    mDeviceItemLineLl.setVisibility(View.GONE);
                    mCountDown.start(time);
                    setGravUi(mGrav, true);
                    mDeviceItemNameTv.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.mItemsRl.setBackgroundResource((FlavorUtils.isHagen()) ? R.color.hagen_main_bg : R.color.shen_blue_wave);
                } else {
                    setGravUi(mGrav, false);
                    mUvCountdownBg.setVisibility(View.GONE);
                    mDeviceItemLineLl.setVisibility(View.VISIBLE);
                }
                holder.mUvShareDevShowIv.setVisibility(bean.isShare() ? View.VISIBLE : View.INVISIBLE);
                mDeleteTv.setText(mContext.getString(bean.isShare() ? R.string.removeshare : R.string.delete));
                loadImg(holder, bean, R.mipmap.add_fresco_ultra);
            }
            else if (bean.getDeviceType() == 8) {
                mSettingTv.setVisibility(View.VISIBLE);
                if (!(mDps = datas.get(position).getDps()).containsKey("11")) {
                    loadImg(holder, bean, R.mipmap.add_fresco_ultra);
                    setOnClickListenner(holder, position, bean, isOnline, isShowDot);
                    return;
                }
                // Type 8 treats dps "11" as remaining time, not elapsed, so there is no
                // subtraction. AppConfig.sHagenUvTimeMap keeps a per-device end time of remaining
                // plus StaticUtils.getTimestamp(), and lasts across binds and rows.
                mUvRunTime = (int) mDps.get("11");
                if (AppConfig.sHagenUvTimeMap.containsKey(bean.getDevId())) {
                    long devSaveTime = AppConfig.sHagenUvTimeMap.get(bean.getDevId());
                    long devNowTime = mUvRunTime + StaticUtils.getTimestamp();
                    // With now 1000, a saved end of 1100 and dps 300, the new end is 1300; the
                    // saved end is earlier and 100 > 10 away, so 100 is used. A saved end of 1005
                    // (only 5 away) or 1400 (not earlier) is replaced by 1300 and 300 is kept.
                    if (devSaveTime < devNowTime) {
                        if ((devSaveTime - StaticUtils.getTimestamp()) > 10) {
                            mUvRunTime = (int) (devSaveTime - StaticUtils.getTimestamp());
                        } else {
                            AppConfig.sHagenUvTimeMap.put(bean.getDevId(), devNowTime);
                        }
                    } else {
                        AppConfig.sHagenUvTimeMap.put(bean.getDevId(), devNowTime);
                    }
                } else {
                    AppConfig.sHagenUvTimeMap.put(bean.getDevId(), (mUvRunTime + StaticUtils.getTimestamp()));
                }
                // Here the duration is the remaining time itself, so 100 gives 100000 ms.
                long time = mUvRunTime * 1000;

                if (mUvRunTime * 1000 != 0 && isOnline) {
                    mUvCountdownBg.setVisibility(View.VISIBLE);
                    mDeviceItemLineLl.setVisibility(View.GONE);
                    mCountDown.start(time);
                    setGravUi(mGrav, true);
                    mDeviceItemNameTv.setTextColor(mContext.getResources().getColor(R.color.white));
                    // Under the Hagen flavour the background and the wave colour follow mPower;
                    // other flavours always use the blue wave background.
                    if (FlavorUtils.isHagen()) {
                        if (!mPower) {
                            holder.mItemsRl.setBackgroundResource(R.color.device_info_switch_off);
                        } else {
                            holder.mItemsRl.setBackgroundResource(R.color.hagen_main_bg);
                        }
                        mGrav.changeColor(mPower);
                    } else {
                        holder.mItemsRl.setBackgroundResource(R.color.shen_blue_wave);
                    }
                } else {
                    setGravUi(mGrav, false);
                    mUvCountdownBg.setVisibility(View.GONE);
                    mDeviceItemLineLl.setVisibility(View.VISIBLE);
                }
                mDeleteTv.setText(mContext.getString(bean.isShare() ? R.string.removeshare : R.string.delete));
                loadImg(holder, bean, R.mipmap.add_fresco_ultra);
                holder.mUvShareDevShowIv.setVisibility(bean.isShare() ? View.VISIBLE : View.INVISIBLE);
            } else if (bean.getDeviceType() == 5 || bean.getDeviceType() == 11 || bean.getDeviceType() == 24) {
                mSettingTv.setVisibility(View.VISIBLE);
                mUvCountdownBg.setVisibility(View.GONE);
                mDeviceItemLineLl.setVisibility(View.VISIBLE);
                setGravUi(mGrav, false);
                mDeleteTv.setText(mContext.getString(bean.isShare() ? R.string.removeshare : R.string.delete));
                loadImg(holder, bean, R.mipmap.add_feeder_ipc);
            } else if (bean.getDeviceType() == 2) {
                mSettingTv.setVisibility(View.VISIBLE);
                mUvCountdownBg.setVisibility(View.GONE);
                mDeviceItemLineLl.setVisibility(View.VISIBLE);
                setGravUi(mGrav, false);
                mDeleteTv.setText(mContext.getString(bean.isShare() ? R.string.removeshare : R.string.delete));
                loadImg(holder, bean, R.mipmap.add_mini_fresco);
            } else if (bean.getDeviceType() == 6) {
                mSettingTv.setVisibility(View.VISIBLE);
                mUvCountdownBg.setVisibility(View.GONE);
                mDeviceItemLineLl.setVisibility(View.VISIBLE);
                setGravUi(mGrav, false);
                mDeleteTv.setText(mContext.getString(bean.isShare() ? R.string.removeshare : R.string.delete));
                loadImg(holder, bean, R.mipmap.add_feeder_airmaster);
            } else if (bean.getDeviceType() == 7) {
                // Set to GONE for CC2541 BLE beans and to VISIBLE for every other type 7 bean,
                // because recycled rows may carry either state.
                mSettingTv.setVisibility(bean.isCC2541Ble() ? View.GONE : View.VISIBLE);//此处判断是否是直连ble模式设备
                mUvCountdownBg.setVisibility(View.GONE);
                mDeviceItemLineLl.setVisibility(View.VISIBLE);
                setGravUi(mGrav, false);
                mDeleteTv.setText(mContext.getString(bean.isShare() ? R.string.removeshare : R.string.delete));
                loadImg(holder, bean, R.mipmap.add_funny_cat_pro);
            } else if (bean.getDeviceType() == 9) {
                // Without key "236" the frame icon stays INVISIBLE from the reset near the top of
                // the bind.
                if ((mDps = datas.get(position).getDps()).containsKey("236")) {
                    boolean isShowFrame = (boolean) mDps.get("236");
                    mFloatingFrameIv.setVisibility(isShowFrame ? View.VISIBLE : View.INVISIBLE);
                }
                mSettingTv.setVisibility(View.VISIBLE);
                mUvCountdownBg.setVisibility(View.GONE);
                mDeviceItemLineLl.setVisibility(View.VISIBLE);
                setGravUi(mGrav, false);
                mDeleteTv.setText(mContext.getString(bean.isShare() ? R.string.removeshare : R.string.delete));
                loadImg(holder, bean, R.mipmap.add_mini_fresco);
            } else if (bean.getDeviceType() == 12 || bean.getDeviceType() == 17) {
                mSettingTv.setVisibility(View.VISIBLE);
                mUvCountdownBg.setVisibility(View.GONE);
                mDeviceItemLineLl.setVisibility(View.VISIBLE);
                setGravUi(mGrav, false);
                mDeleteTv.setText(mContext.getString(bean.isShare() ? R.string.removeshare : R.string.delete));
                loadImg(holder, bean, R.mipmap.add_funny_cat_pro);
            } else if (bean.getDeviceType() == 19) {
                mSettingTv.setVisibility(View.VISIBLE);
                mUvCountdownBg.setVisibility(View.GONE);
                mDeviceItemLineLl.setVisibility(View.VISIBLE);
                setGravUi(mGrav, false);
                mDeleteTv.setText(mContext.getString(bean.isShare() ? R.string.removeshare : R.string.delete));
                loadImg(holder, bean, R.mipmap.add_funny_cat_pro);
            } else {
                mSettingTv.setVisibility(View.VISIBLE);
                mUvCountdownBg.setVisibility(View.GONE);
                mDeviceItemLineLl.setVisibility(View.VISIBLE);
                setGravUi(mGrav, false);
                mDeleteTv.setText(mContext.getString(bean.isShare() ? R.string.removeshare : R.string.delete));
                loadImg(holder, bean, R.mipmap.add_fresco_pro);
            }

            // Runs after every branch, so for a dual-mode device reachable over BLE it wins over
            // any branch: the red dot and status text hide and the Bluetooth icon shows. isShowDot
            // keeps its earlier value and is still passed to the click handler.
            if (StaticUtils.isDualModeDeviceBleOnline(bean)) {
                mRedDotIv.setVisibility(View.GONE);
                mDeviceItemLineTv.setVisibility(View.INVISIBLE);
                mBltIv.setVisibility(View.VISIBLE);
            }
            // Handlers are attached only when binding reaches this point without an exception.
            setOnClickListenner(holder, position, bean, isOnline, isShowDot);
        } catch (Exception e) {
            Log.e("DeviceInfoAdapter", "bind failed at position " + position, e);
        }
    }

    /**
     * Visibility and animation change together, so a hidden wave view is also stopped and a shown
     * one is started.
     */
    private void setGravUi(NewGravView gravView, boolean isShow) {
        if (isShow) {
            gravView.setVisibility(View.VISIBLE);
            gravView.start();
        } else {
            gravView.setVisibility(View.GONE);
            gravView.stop();
        }
    }

    /**
     * Replaces the row's handlers on every bind. The lambdas capture the bind-time position, bean,
     * online flag and red-dot flag; delete and settings first call the listener, then close the
     * swipe menu.
     */
    private void setOnClickListenner(DevicesViewHolder holder, int position, TuYaDeviceBean bean, boolean isOnline,
                                     boolean isShowDot) {
        if (mItemTouchListener != null) {
            holder.mItemsRl.setOnClickListener(v -> mItemTouchListener.onItemClick(isOnline, position, bean, isShowDot));
            holder.mDeleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemTouchListener.onRightMenu2Click(bean);
                    holder.mSwipeLayout.close();
                }
            });

            holder.mSettingTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemTouchListener.onRightMenuClick(position, isOnline, bean);
                    holder.mSwipeLayout.close();
                }
            });
        }
    }
    /**
     * The URL is the product's default image plus a size suffix from
     * WebDataUtils.limitedImageSize, using the x100 dimension for width and height; res shows only
     * if loading fails. Glide is tied to the application, not to mContext, so the request follows
     * the application lifecycle.
     */
    private void loadImg(DevicesViewHolder holder, TuYaDeviceBean mBean, int res) {
        Glide.with(MyApplication.getInstance()).load(DeviceUtil.getTuyaDeviceDefaultImage(mBean.getProductId()) + WebDataUtils.limitedImageSize((int) MyApplication.getInstance().getResources().getDimension(R.dimen.x100),
                (int) MyApplication.getInstance().getResources().getDimension(R.dimen.x100))).error(res).into(holder.mDeviceIv);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, matching the early return in onBindViewHolder.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Both the list and the red-dot map are stored by reference and all rows are redrawn; no
     * diffing is done.
     */
    public void setDatas(List<TuYaDeviceBean> datas, Map<String, Boolean> map) {
        this.datas = datas;
        mDevMaps = map;
        notifyDataSetChanged();
    }

    /**
     * Swaps only the red-dot map; the list is unchanged, but every row is still rebound.
     */
    public void updateRedDot(Map<String, Boolean> map) {
        this.mDevMaps = map;
        notifyDataSetChanged();
    }

    /**
     * Looks up each view of main_device_item once per holder so binds reuse the references.
     */
    public class DevicesViewHolder extends RecyclerView.ViewHolder {
        private final TextView mSettingTv;
        private final TextView mDeleteTv;
        private final RelativeLayout mItemsRl;
        private final TextView mDeviceItemNameTv;
        private final TextView mDeviceItemLineTv;
        private final ImageView mDeviceIv;
        private final ImageView mRedDotIv;
        private final NewGravView mGrav;
        private final CountdownView mCountDown;
        private final LinearLayout mUvCountdownBg;
        private final ImageView mSingleIpcStatusIv;
        private final ImageView mFloatingFrameIv;
        private final LinearLayout mDeviceItemLineLl;
        private final ImageView mBltIv;
        private final ImageView mShareDevShowIv;
        private final ImageView mUvShareDevShowIv;
        private final TextView mUvCountdownTv;
        public final SwipeItemLayout mSwipeLayout;
        /**
         * Updated on every bind; read by the countdown end listener to decide between the status
         * line and the Bluetooth icon.
         */
        private TuYaDeviceBean mBoundBean;

        /**
         * Every id must exist in main_device_item; a missing one leaves its field null, and
         * binding that row then throws and is logged.
         */
        public DevicesViewHolder(View itemView) {
            super(itemView);
            mSettingTv = itemView.findViewById(R.id.setting_tv);
            mDeleteTv = itemView.findViewById(R.id.delete_tv);
            mItemsRl = itemView.findViewById(R.id.items_rl);
            mDeviceItemNameTv = itemView.findViewById(R.id.device_item_name_tv);
            mDeviceItemLineTv = itemView.findViewById(R.id.device_item_line_tv);
            mDeviceIv = itemView.findViewById(R.id.device_iv);
            mSwipeLayout = itemView.findViewById(R.id.swipe_layout);
            mRedDotIv = itemView.findViewById(R.id.red_dot_iv);
            mGrav = itemView.findViewById(R.id.grav);
            mCountDown = itemView.findViewById(R.id.uv_countdown);
            mUvCountdownBg = itemView.findViewById(R.id.uv_countdown_ll);
            mShareDevShowIv = itemView.findViewById(R.id.share_dev_show_iv);
            mUvShareDevShowIv = itemView.findViewById(R.id.uv_share_dev_show_iv);
            mDeviceItemLineLl = itemView.findViewById(R.id.device_item_line_ll);
            //HagenIPC相关
            mSingleIpcStatusIv = itemView.findViewById(R.id.single_ipc_status_iv);
            mFloatingFrameIv = itemView.findViewById(R.id.floating_frame_iv);
            mUvCountdownTv = itemView.findViewById(R.id.uv_countdown_tv);
            mBltIv = itemView.findViewById(R.id.blt_iv);
            // Set once per holder. When a UV countdown finishes, this puts back the normal colours
            // and status line without waiting for a rebind. mBoundBean is the item this row was
            // last bound to.
            mCountDown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    mItemsRl.setBackgroundResource(R.color.itemBackgroundColor);
                    mUvCountdownBg.setVisibility(View.GONE);
                    // Same dual-mode BLE check as the one at the end of the bind, so a finished
                    // countdown matches what a fresh bind would show.
                    if (StaticUtils.isDualModeDeviceBleOnline(mBoundBean)) {
                        mDeviceItemLineTv.setVisibility(View.INVISIBLE);
                        mBltIv.setVisibility(View.VISIBLE);
                    } else {
                        mDeviceItemLineTv.setVisibility(View.VISIBLE);
                        mBltIv.setVisibility(View.INVISIBLE);
                    }
                    mGrav.setVisibility(View.GONE);
                    // Text and background colours go back to the constructor colours, undoing the
                    // white text and wave background set when the countdown started.
                    mDeviceItemNameTv.setTextColor(Color.parseColor(mFontColor));
                    mDeviceItemLineTv.setTextColor(Color.parseColor(mFontColor));
                    mItemsRl.setBackgroundColor(Color.parseColor(mBackColor));
                }
            });
        }
    }
}
