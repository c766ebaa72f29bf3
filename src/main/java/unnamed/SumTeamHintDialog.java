/*
 * Shows a dialog with three tip texts from a SumTeamTipsInfo: the total, direct and indirect tips.
 * Because it is not cancelable, back presses and outside touches do not close it; the iv_close
 * button dismisses it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bfb.R;
import com.app.bfb.team.entities.SumTeamTipsInfo;

public class SumTeamHintDialog extends BaseDialog {

    private SumTeamTipsInfo info;

    public SumTeamHintDialog(@NonNull Context context, SumTeamTipsInfo info) {
        super(context);

        // info is read only in onCreate, so it must be non-null by the time the dialog is first
        // shown.
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_sum_team_hint, null);
        setContentView(view);
        setCancelable(false);

        TextView tv_sum = view.findViewById( R.id.tv_sum );
        TextView tv_direct = view.findViewById( R.id.tv_direct );
        TextView tv_indirect = view.findViewById( R.id.tv_indirect );
        tv_sum.setText( info.totalCntTip );
        tv_direct.setText( info.directTip );
        tv_indirect.setText( info.indirectTip );

        view.findViewById( R.id.iv_close ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        } );
    }

}
