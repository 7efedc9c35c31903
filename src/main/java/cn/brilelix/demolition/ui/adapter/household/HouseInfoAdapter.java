/*
 * Shows one household's house survey record as a fixed list of labeled rows, reading every value
 * from a string map keyed by field name rather than from the list elements. getItemViewType picks
 * the layout by position alone: positions 9, 11 and 12 use a five-field block, position 10 a
 * three-pair area breakdown, and the rest a single title and value. onBindViewHolder also picks
 * labels and map keys by position, so reordering rows means changing both methods together. setMap
 * and setShowCountryLaout hold the state read at bind time, and neither refreshes the list, so the
 * caller must trigger a rebind after calling them. The countryside flag changes which parts of
 * positions 9, 11 and 12 appear, and hides position 11 entirely when false.
 */
package cn.brilelix.demolition.ui.adapter.household;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.demolition.R;
import cn.brilelix.demolition.data.model.household.SimpleStr2;
import cn.brilelix.demolition.ui.adapter.base.BaseAdapter;
import cn.brilelix.demolition.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 依据item类型构建当前的RecyclerView
 */

public class HouseInfoAdapter extends BaseAdapter {

    /**
     * Holds the values shown by every row, keyed by field names such as "H_Place" or
     * "H_Area_kuangjia". The adapter owns it and fills it only through setMap. A key that
     * StringUtil.isNotEmpty rejects sends its row down the fallback branch.
     */
    Map<String, String> map = new HashMap<>();

    //判断是不是农村
    private boolean showCountryLaout = false;

    /**
     * Zero-by-zero params, paired with View.GONE so a hidden block or row also gives up its space.
     * One shared instance is set on every view it hides.
     */
    LinearLayout.LayoutParams paramGone = new LinearLayout.LayoutParams(0, 0);
    /**
     * Full-width, content-height params that undo paramGone when a block or row is shown again. A
     * view hidden with paramGone keeps its zero size until this is set back.
     */
    LinearLayout.LayoutParams paramVisible = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Row layouts whose ordinals serve as view type numbers. getItemViewType returns them and
     * onCreateViewHolder matches them, so the two methods stay consistent as long as both compare
     * ordinals.
     */
    protected enum ITEM_TYPE {
        TYPENormal,
        TYPE3,
        TYPE5,
        TYPE2;
    }


    /**
     * Elements of models are cast to SimpleStr2 in getItemViewType and onBindViewHolder, so any
     * other element type throws ClassCastException when its row is laid out. The texts shown come
     * from map, not from the elements.
     */
    public HouseInfoAdapter(Context context, List models) {
        super(context, models);
    }

    /**
     * Copies the entries into the adapter's own map after clearing it. Later changes to the
     * caller's map are not seen, and keys missing from the new map do not survive from the old
     * one. A null argument is ignored and the previous values stay.
     */
    public void setMap(Map<String, String> map) {
        if (map != null) {
            this.map.clear();
            this.map.putAll(map);
        }
    }

    /**
     * Only stores the flag. Rows already on screen keep their old layout until they are bound
     * again.
     */
    public void setShowCountryLaout(boolean showCountryLaout) {
        this.showCountryLaout = showCountryLaout;
    }

    /**
     * The type depends only on position, never on the element. For example, position 10 returns
     * TYPE3's ordinal 1, and positions 9, 11 and 12 return TYPE5's ordinal 2. Everything else,
     * including positions past 15, returns TYPENormal's ordinal 0.
     */
    @Override
    public int getItemViewType(int position) {
        SimpleStr2 main = (SimpleStr2) mList.get(position);
        if (position == 9) {
            return ITEM_TYPE.TYPE5.ordinal();
        }
        if (position == 10) {
            return ITEM_TYPE.TYPE3.ordinal();
        }
        if(position == 11|| position == 12){
            return ITEM_TYPE.TYPE5.ordinal();
        }

        return ITEM_TYPE.TYPENormal.ordinal();
    }

    /**
     * Binds by position, in three branches chosen by holder class. Each row writes a fixed Chinese
     * label, then either the map's value for that row or a fallback.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleStr2 main = (SimpleStr2) mList.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;

            // Positions 0 to 8, 13 and 14 each show one labeled field. Any other position that
            // reaches this branch shows the survey date; given getItemViewType, that means
            // position 15 or later.
            if (position == 0) {
                viewHolder.title.setText("房屋地址");
                // An empty address sets the text explicitly, so a recycled holder does not keep
                // the previous row's address.
                if (StringUtil.isNotEmpty(map.get("H_Place"))) {
                    viewHolder.content.setText(map.get("H_Place"));
                } else {
                    viewHolder.content.setText("");
                }
            } else if (position == 1) {
                viewHolder.title.setText("产权性质");
                if (StringUtil.isNotEmpty(map.get("H_Property"))) {
                    viewHolder.content.setText(map.get("H_Property"));
                } else {
                    viewHolder.content.setText(map.get(""));
                }
            } else if (position == 2) {
                viewHolder.title.setText("产权证号");
                if (StringUtil.isNotEmpty(map.get("H_CertNo"))) {
                    viewHolder.content.setText(map.get("H_CertNo"));
                } else {
                    viewHolder.content.setText(map.get(""));
                }
            } else if (position == 3) {
                viewHolder.title.setText("房屋编号");
                if (StringUtil.isNotEmpty(map.get("H_Numer"))) {
                    viewHolder.content.setText(map.get("H_Numer"));
                } else {
                    viewHolder.content.setText(map.get(""));
                }
            } else if (position == 4) {
                viewHolder.title.setText("楼层朝向");
                if (StringUtil.isNotEmpty(map.get("H_Direction"))) {
                    viewHolder.content.setText(map.get("H_Direction"));
                } else {
                    viewHolder.content.setText(map.get(""));
                }
            } else if (position == 5) {
                viewHolder.title.setText("房屋用途");
                if (StringUtil.isNotEmpty(map.get("H_Purpose"))) {
                    viewHolder.content.setText(map.get("H_Purpose"));
                } else {
                    viewHolder.content.setText(map.get(""));
                }
            } else if (position == 6) {
                viewHolder.title.setText("房屋年代");
                if (StringUtil.isNotEmpty(map.get("H_BuiltYears"))) {
                    viewHolder.content.setText(map.get("H_BuiltYears"));
                } else {
                    viewHolder.content.setText(map.get(""));
                }
            } else if (position == 7) {
                viewHolder.title.setText("房屋四至范围");
                if (StringUtil.isNotEmpty(map.get("H_Range"))) {
                    viewHolder.content.setText(map.get("H_Range"));
                } else {
                    viewHolder.content.setText(map.get(""));
                }
            } else if (position == 8) {
                viewHolder.title.setText("房屋成新");
                if (StringUtil.isNotEmpty(map.get("H_NeckLace"))) {
                    viewHolder.content.setText(map.get("H_NeckLace"));
                } else {
                    viewHolder.content.setText(map.get(""));
                }
            } else if (position == 13) {

                viewHolder.title.setText("备注说明");
                if (StringUtil.isNotEmpty(map.get("H_Remark"))) {
                    viewHolder.content.setText(map.get("H_Remark"));
                } else {
                    viewHolder.content.setText(map.get(""));
                }
            } else if (position == 14) {
                viewHolder.title.setText("调查登记人员");
                if (StringUtil.isNotEmpty(map.get("H_Recorder"))) {
                    viewHolder.content.setText(map.get("H_Recorder"));
                } else {
                    viewHolder.content.setText(map.get(""));
                }
            } else {
                // Reached for every normal row past position 14, so in a longer list each extra
                // row repeats this date label.
                viewHolder.title.setText("调查日期");
                if (StringUtil.isNotEmpty(map.get("H_RecordDate"))) {
                    viewHolder.content.setText(map.get("H_RecordDate"));
                } else {
                    viewHolder.content.setText(map.get(""));
                }
            }
        } else if (holder instanceof ViewHolder3) {

            ViewHolder3 holder3 = (ViewHolder3) holder;

            // Position 10 is the only position typed TYPE3, so this check always holds here. The
            // block prints the five structure areas and sums them as it goes.
            if (position == 10) {
                holder3.title.setText("房屋结构面积");
                // Starts at zero so that a structure with no value adds nothing. With only 框架
                // "12.5" and 砖混 "30" set, the total becomes 42.5 and prints as "合计  42.5㎡".
                Double totalArea = 0.0;
                // A value that passes the emptiness check but is not a number, such as "12㎡",
                // makes Double.parseDouble throw NumberFormatException. Nothing here catches it,
                // so the bind fails.
                if (StringUtil.isNotEmpty(map.get("H_Area_kuangjia"))) {
                    holder3.titleChild1.setText("框架  " + map.get("H_Area_kuangjia") + "㎡");
                    totalArea += Double.parseDouble(map.get("H_Area_kuangjia"));
                } else {
                    holder3.titleChild1.setText("框架  " + "0" + "㎡");
                }


                if (StringUtil.isNotEmpty(map.get("H_Area_zhuanhun"))) {
                    holder3.contentChild1.setText("砖混  " + map.get("H_Area_zhuanhun") + "㎡");
                    totalArea += Double.parseDouble(map.get("H_Area_zhuanhun"));
                } else {
                    holder3.contentChild1.setText("砖混  " + "0" + "㎡");
                }

                if (StringUtil.isNotEmpty(map.get("H_Area_zhuanmu"))) {
                    holder3.titleChild2.setText("砖瓦  " + map.get("H_Area_zhuanmu") + "㎡");
                    totalArea += Double.parseDouble(map.get("H_Area_zhuanmu"));
                } else {
                    holder3.titleChild2.setText("砖瓦  " + "0" + "㎡");
                }

                if (StringUtil.isNotEmpty(map.get("H_Area_jianyi"))) {
                    holder3.contentChild2.setText("简易  " + map.get("H_Area_jianyi") + "㎡");
                    totalArea += Double.parseDouble(map.get("H_Area_jianyi"));
                } else {
                    holder3.contentChild2.setText("简易  " + "0" + "㎡");
                }

                if (StringUtil.isNotEmpty(map.get("H_Area_qita"))) {
                    holder3.titleChild3.setText("其他  " + map.get("H_Area_qita") + "㎡");
                    totalArea += Double.parseDouble(map.get("H_Area_qita"));
                } else {
                    holder3.titleChild3.setText("其他");
                }

                // Rounded to hundredths: the double sum of 0.1 and 0.2 is 0.30000000000000004.
                holder3.contentChild3.setText("合计  " + Math.round(totalArea * 100) / 100.0 + "㎡");

            }
        } else if (holder instanceof ViewHolder5) {

            ViewHolder5 holder5 = (ViewHolder5) holder;
            // A holder may come from another five-field row: from row 9 with the total line
            // hidden, or from city row 11 collapsed. Row 11 collapses it again below.
            holder5.allLayout.setVisibility(View.VISIBLE);
            // Only a holder left GONE by city position 11 needs this. Setting paramVisible
            // restores full width and content height, because changing visibility alone would keep
            // the zero size.
            if (holder5.itemView.getVisibility() == View.GONE) {
                holder5.itemView.setVisibility(View.VISIBLE);
                holder5.itemView.setLayoutParams(paramVisible);
            }

            if (position == 9) {
                holder5.title.setText("房屋征收情况");

                holder5.titleChild1.setText("总面积");
                if (StringUtil.isNotEmpty(map.get("H_TotalHouseArea"))) {
                    holder5.contentChild1.setText( map.get("H_TotalHouseArea") + "㎡");
                } else {
                    holder5.contentChild1.setText( "0" + "㎡");
                }

                holder5.titleChild2.setText("其中有效证件照面积");
                if (StringUtil.isNotEmpty(map.get("H_LicenseArea"))) {
                    holder5.contentChild2.setText(map.get("H_LicenseArea") + "㎡");
                } else {
                    holder5.contentChild2.setText("0" + "㎡");
                }

                // Rural rows show the in-suite, residential and non-residential areas in fields
                // three to five. City rows collapse that block to zero size instead and leave
                // whatever texts it last held.
                if (showCountryLaout) {

                    holder5.layout35.setVisibility(View.VISIBLE);
                    holder5.layout35.setLayoutParams(paramVisible);

                    holder5.titleChild3.setText("套内建筑面积");
                    if (StringUtil.isNotEmpty(map.get("H_HouseInArea"))) {
                        holder5.contentChild3.setText(map.get("H_HouseInArea") + "㎡");
                    } else {
                        holder5.contentChild3.setText("0" + "㎡");
                    }

                    holder5.titleChild4.setText("住宅房屋面积");
                    if (StringUtil.isNotEmpty(map.get("H_HouseArea"))) {
                        holder5.contentChild4.setText(map.get("H_HouseArea") + "㎡");
                    } else {
                        holder5.contentChild4.setText("0" + "㎡");
                    }

                    holder5.titleChild5.setText("非住宅面积");
                    if (StringUtil.isNotEmpty(map.get("H_UnHouseArea"))) {
                        holder5.contentChild5.setText(map.get("H_UnHouseArea") + "㎡");
                    } else {
                        holder5.contentChild5.setText("0" + "㎡");
                    }

                } else {

                    holder5.layout35.setVisibility(View.GONE);
                    holder5.layout35.setLayoutParams(paramGone);
                }
                // Hidden in both the rural and the city case, so position 9 never shows a total
                // line. Positions 11 and 12 rely on the VISIBLE reset at the top of this branch to
                // show theirs.
                holder5.allLayout.setVisibility(View.GONE);

            } else if (position == 11) {
                // In the city case the whole row is hidden and given zero size, so it takes no
                // height, and none of its texts are set.
                if (!showCountryLaout) {//城市
                    holder5.itemView.setVisibility(View.GONE);
                    holder5.itemView.setLayoutParams(paramGone);
                } else {//农村

                    // Fields three to five may have been collapsed by a city position 9 bound into
                    // this holder earlier, so they are made visible before being filled.
                    holder5.layout35.setVisibility(View.VISIBLE);
                    holder5.layout35.setLayoutParams(paramVisible);

                    holder5.title.setText("非住宅性质");
                    holder5.titleChild1.setText("办公用房面积");
                    if (StringUtil.isNotEmpty(map.get("H_GY_Bangong"))) {
                        holder5.contentChild1.setText(map.get("H_GY_Bangong") + "㎡");
                    } else {
                        holder5.contentChild1.setText("0" + "㎡");
                    }

                    holder5.titleChild2.setText("营业性用房面积");
                    if (StringUtil.isNotEmpty(map.get("H_GY_Yingye"))) {
                        holder5.contentChild2.setText(map.get("H_GY_Yingye") + "㎡");
                    } else {
                        holder5.contentChild2.setText("0" + "㎡");
                    }

                    holder5.titleChild3.setText("生产用房面积");
                    if (StringUtil.isNotEmpty(map.get("H_GY_Shengchan"))) {
                        holder5.contentChild3.setText(map.get("H_GY_Shengchan") + "㎡");
                    } else {
                        holder5.contentChild3.setText("0" + "㎡");
                    }

                    holder5.titleChild4.setText("仓储用房面积");
                    if (StringUtil.isNotEmpty(map.get("H_GY_Cangku"))) {
                        holder5.contentChild4.setText(map.get("H_GY_Cangku") + "㎡");
                    } else {
                        holder5.contentChild4.setText("0" + "㎡");
                    }

                    holder5.titleChild5.setText("其它");
                    if (StringUtil.isNotEmpty(map.get("H_GY_Qita"))) {
                        holder5.contentChild5.setText(map.get("H_GY_Qita") + "㎡");
                    } else {
                        holder5.contentChild5.setText("0" + "㎡");
                    }

                    // The total is read from H_GY_FTotalArea as stored, not summed from the five
                    // fields above as position 10 does.
                    holder5.allTile.setText("合计");
                    if (StringUtil.isNotEmpty(map.get("H_GY_FTotalArea"))) {
                        holder5.all.setText(map.get("H_GY_FTotalArea") + "㎡");
                    } else {
                        holder5.all.setText("0" + "㎡");
                    }
                }
            } else if (position == 12) {

                holder5.title.setText("证照相关面积");

                // Made visible unconditionally, because a recycled holder may come from a city
                // position 9 where this block was collapsed.
                holder5.layout35.setVisibility(View.VISIBLE);
                holder5.layout35.setLayoutParams(paramVisible);

                holder5.titleChild1.setText("房屋所有权证面积");
                if (StringUtil.isNotEmpty(map.get("H_HaveCertArea"))) {
                    holder5.contentChild1.setText(map.get("H_HaveCertArea") + "㎡");
                } else {
                    holder5.contentChild1.setText("0" + "㎡");
                }

                holder5.titleChild2.setText("规划许可证面积");
                if (StringUtil.isNotEmpty(map.get("H_GuihuatArea"))) {
                    holder5.contentChild2.setText(map.get("H_GuihuatArea") + "㎡");
                } else {
                    holder5.contentChild2.setText("0" + "㎡");
                }

                // Only the label of field three changes with the countryside flag. The value is
                // read from H_FiletArea in both cases.
                if (showCountryLaout) {
                    holder5.titleChild3.setText("依据航拍图、地形图认定面积");
                } else {
                    holder5.titleChild3.setText("依据57号文件认定面积");
                }
                if (StringUtil.isNotEmpty(map.get("H_FiletArea"))) {
                    holder5.contentChild3.setText(map.get("H_FiletArea") + "㎡");
                } else {
                    holder5.contentChild3.setText("0" + "㎡");
                }

                holder5.titleChild4.setText("无证照建筑面积");
                if (StringUtil.isNotEmpty(map.get("H_NoCertArea"))) {
                    holder5.contentChild4.setText(map.get("H_NoCertArea") + "㎡");
                } else {
                    holder5.contentChild4.setText("0" + "㎡");
                }

                holder5.titleChild5.setText("其他面积");
                if (StringUtil.isNotEmpty(map.get("H_OtherCertArea"))) {
                    holder5.contentChild5.setText(map.get("H_OtherCertArea") + "㎡");
                } else {
                    holder5.contentChild5.setText("0" + "㎡");
                }

                holder5.allTile.setText("合计");
                if (StringUtil.isNotEmpty(map.get("H_CertTotalArea"))) {
                    holder5.all.setText(map.get("H_CertTotalArea") + "㎡");
                } else {
                    holder5.all.setText("0" + "㎡");
                }
            }


        }
    }

    /**
     * Maps each view type to its layout. TYPE5 and any unmatched number fall through to the
     * five-field layout, so a new type needs its own check before the final return.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_TYPE.TYPENormal.ordinal()) {
            return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_info_normal));
        }
        if (viewType == ITEM_TYPE.TYPE3.ordinal()) {
            return new ViewHolder3(inflateViewLayout(parent, R.layout.adapter_info_3item));
        }
        if (viewType == ITEM_TYPE.TYPE2.ordinal()) {

            return new ViewHolder2(inflateViewLayout(parent, R.layout.adapter_info_2item));
        }
        return new ViewHolder5(inflateViewLayout(parent, R.layout.adapter_info_5item));
    }

    /**
     * Plain label-and-value row, used for positions 0 to 8 and from 13 on.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
        }
    }

    /**
     * Title plus two label and value pairs, inflated from adapter_info_2item for TYPE2.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {
        TextView title;
        TextView titleChild1;
        TextView contentChild1;
        TextView titleChild2;
        TextView contentChild2;

        public ViewHolder2(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            titleChild1 = (TextView) view.findViewById(R.id.titleChild1);
            contentChild1 = (TextView) view.findViewById(R.id.contentChild1);
            titleChild2 = (TextView) view.findViewById(R.id.titleChild2);
            contentChild2 = (TextView) view.findViewById(R.id.contentChild2);
        }
    }

    /**
     * Title plus three label and value pairs. At position 10 the first five views each show one
     * structure area and contentChild3 shows their rounded sum, so the title/content naming does
     * not match what each view displays.
     */
    class ViewHolder3 extends RecyclerView.ViewHolder {
        TextView title;
        TextView titleChild1;
        TextView contentChild1;
        TextView titleChild2;
        TextView contentChild2;
        TextView titleChild3;
        TextView contentChild3;

        public ViewHolder3(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            titleChild1 = (TextView) view.findViewById(R.id.titleChild1);
            contentChild1 = (TextView) view.findViewById(R.id.contentChild1);
            titleChild2 = (TextView) view.findViewById(R.id.titleChild2);
            contentChild2 = (TextView) view.findViewById(R.id.contentChild2);
            titleChild3 = (TextView) view.findViewById(R.id.titleChild3);
            contentChild3 = (TextView) view.findViewById(R.id.contentChild3);
        }
    }

    /**
     * Title, five label and value pairs and a total line. allLayout and layout35 are looked up as
     * plain Views because only their visibility and layout params are changed.
     */
    class ViewHolder5 extends RecyclerView.ViewHolder {
        TextView title;
        TextView titleChild1;
        TextView contentChild1;
        TextView titleChild2;
        TextView contentChild2;
        TextView titleChild3;
        TextView contentChild3;
        TextView titleChild4;
        TextView contentChild4;
        TextView titleChild5;
        TextView contentChild5;
        TextView allTile;
        TextView all;
        /**
         * Container for the total line (allTile and all). Position 9 hides it, and the reset at
         * the start of the five-field bind shows it again.
         */
        View allLayout;
        /**
         * Block toggled together with fields three to five at positions 9, 11 and 12.
         */
        View layout35;

        public ViewHolder5(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            titleChild1 = (TextView) view.findViewById(R.id.titleChild1);
            contentChild1 = (TextView) view.findViewById(R.id.contentChild1);
            titleChild2 = (TextView) view.findViewById(R.id.titleChild2);
            contentChild2 = (TextView) view.findViewById(R.id.contentChild2);
            titleChild3 = (TextView) view.findViewById(R.id.titleChild3);
            contentChild3 = (TextView) view.findViewById(R.id.contentChild3);
            titleChild4 = (TextView) view.findViewById(R.id.titleChild4);
            contentChild4 = (TextView) view.findViewById(R.id.contentChild4);
            titleChild5 = (TextView) view.findViewById(R.id.titleChild5);
            contentChild5 = (TextView) view.findViewById(R.id.contentChild5);
            allTile = (TextView) view.findViewById(R.id.allTile);
            all = (TextView) view.findViewById(R.id.all);

            allLayout = view.findViewById(R.id.allLayout);
            layout35 = view.findViewById(R.id.layout35);
        }
    }
}
