/*
 * Turns a list of bill records, passed once to the constructor, into rows showing the bill name, a
 * signed and coloured amount, and the creation date. getView reuses recycled rows through a
 * ViewHolder stored in the view tag. ViewHolder.update rewrites every field from the bill at that
 * position. The list is kept by reference, so later changes to it appear only after
 * notifyDataSetChanged is called.
 */
package com.ixvelio.slq.view.control.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.sdk.model.dto.BillDTO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 资金明细界面的适配器
 */
public class FundDetailsBaseAdapter extends BaseAdapter {
    private Context context;
    private List<BillDTO> listBillDTO;//要适配的账单集合
    private LayoutInflater layoutInflater;
    /**
     * The inflater is obtained once here and shared by every newly inflated row.
     */
    public FundDetailsBaseAdapter(Context context, List<BillDTO> listBillDTO) {
        this.context = context;
        this.listBillDTO = listBillDTO;
        this.layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return listBillDTO.size();
    }

    @Override
    public Object getItem(int position) {
        return listBillDTO.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_fund_details, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            // 有缓存的View则恢复状态
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 根据数据更新控件状态
        viewHolder.update(listBillDTO.get(position));
        return convertView;
    }

    /**
     * Finds the three text views once per inflated row. update must run on each bind, because a
     * recycled row still shows the previous bill until then.
     */
    private class ViewHolder {
        /**
         * 资金交易类型
         */
        TextView txtListFundDetailsType;
        /**
         * 交易资金的金额
         */
        TextView txtListFundDetailsMoney;
        /**
         * 交易时间
         */
        TextView txtListFundDetailsTime;

        public ViewHolder(View initView) {
            // 实例相关控件
            txtListFundDetailsType = (TextView) initView.findViewById(R.id.txt_list_fund_details_type);
            txtListFundDetailsMoney = (TextView) initView.findViewById(R.id.txt_list_fund_details_money);
            txtListFundDetailsTime = (TextView) initView.findViewById(R.id.txt_list_fund_details_time);
        }

        public void update(BillDTO billDTO) {
            //资金交易的类型
            txtListFundDetailsType.setText(billDTO.getBillName());
            //资金交易的金额
            StringBuilder builder = new StringBuilder();
            builder.append("<font color='");
            if (billDTO.isHasIncome()) {//是否为收入类型
                builder.append("#FF0000'>");
                builder.append("+");
            } else {
                builder.append("#1C9E16'>");
                builder.append("-");
            }
            builder.append(String.valueOf(billDTO.getAmount()));
            txtListFundDetailsMoney.setText(Html.fromHtml(builder.toString()));
            // 资金交易的时间
            String formatStr = "yyyy-MM-dd";
            // createTime is treated as epoch milliseconds and formatted in the default locale and
            // time zone. A value of 0 prints 1970-01-01 in UTC but 1969-12-31 in zones west of it.
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
            long timestamp = billDTO.getCreateTime();
            Date date = new Date(timestamp);
            String times = sdf.format(date);
            txtListFundDetailsTime.setText(times);
        }
    }
}
