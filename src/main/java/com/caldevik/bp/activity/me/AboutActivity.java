package com.caldevik.bp.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.utils.StringUtils;

/**
 * 关于我们
 */
public class AboutActivity extends BaseFragmentActivity {

    @BindView(R.id.flContent)
    FrameLayout flContent;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    @BindView(R.id.tvCopyright)
    TextView tvCopyright;
    @BindView(R.id.tvContent)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
        bindContent();
    }

    private void initTitle() {
        setTitle("关于我们");
    }

    private void initView() {
        createContentView();
    }

    private void bindContent() {
        tvContent.setText(buildIntroText());
        tvCopyright.setText(buildCopyrightText());

        setContentView(createContentView(), true);
    }

    private String buildCopyrightText() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("Copyright@2009-" + StringUtils.getCurrentYear());
        stringBuffer.append("\n");
        stringBuffer.append("示例集团");
        return stringBuffer.toString();
    }

    private String buildIntroText() {
        StringBuffer buffer = new StringBuffer();
        // Each paragraph starts with four spaces as an indent, and paragraphs are separated by
        // newlines.
        String preSpace = "    ";
        buffer.append(preSpace + "示例应用隶属于示例集团，是专为汽修企业打造的一款快速配件采购软件。");
        buffer.append("\n");
        buffer.append(preSpace + "示例应用依托强大的自主知识产权数据库支撑，做到车型和配件精准匹配，避免采购误差；建立严苛而完善的配件供应链体系，拥有超过千万个汽车零配件品种（SKUs）数据信息，可质量追溯的合作伙伴如主机厂、制造商、经销商等超过5000家，提供包括汽车保养件、发动机件、车身件、底盘件、电器、润滑油和各类汽车运行材料以及各种汽车改装件、加装件等，涵盖豪华、大中型、紧凑型、小型车、微型车、SUV、 MPV、跑车、皮卡、微面、电动汽车等各种车型。全部产品经由中华保险数千万元质量保险。为汽修单位提供优质、省钱、精准、快速和有保障、可追溯的一站式询价购买服务。");
        buffer.append("\n");
        buffer.append(preSpace + "2017年，示例平台将在北京、广州两大物流基地的基础上，在全国范围内建设5大配件仓库和配送分拣中心，尽可能缩短配件配送时间，实现用户的完美体验。");
        return buffer.toString();
    }


    @Override
    protected View createContentView() {
        // Inflates only once, so the second call from bindContent reuses the bound view and keeps
        // the text already set.
        if (contentView == null) {
            contentView = inflate(R.layout.content_about_we);
            ButterKnife.bind(this, contentView);
        }
        return super.createContentView();
    }

    @Override
    public String setTag() {
        return "AboutActivity";
    }
}
