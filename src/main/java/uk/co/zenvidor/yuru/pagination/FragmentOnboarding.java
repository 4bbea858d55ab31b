/*
 * Shows one onboarding page, chosen by a page number passed in through newInstance, and sends the
 * user on to AppTabMainActivity when the page's skip button is pressed. onCreateView reads the
 * number, inflates the matching layout and then wires the button, so initView depends on view
 * being inflated first.
 */
package uk.co.zenvidor.yuru.pagination;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.zenvidor.yuru.AppTabMainActivity;
import uk.co.zenvidor.yuru.R;

public class FragmentOnboarding extends Fragment {
    int page_number=0;
    View view;
    public static FragmentOnboarding newInstance(int page_number) {
        FragmentOnboarding f = new FragmentOnboarding();
        Bundle args = new Bundle();
        args.putInt("page_number", page_number);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments exist only when the fragment was built through newInstance.
        page_number = getArguments().getInt("page_number", 0);
        switch (page_number){
            case 0:
        view = inflater.inflate(R.layout.onboard_page1, container, false);
                break;
        case 1: view = inflater.inflate(R.layout.onboard_page2, container, false); break;
        case 2: view = inflater.inflate(R.layout.onboard_page3, container, false);break;
        case 3: view = inflater.inflate(R.layout.onboard_page4, container, false);break;
        // Page numbers outside 0 to 3 fall back to the first page.
        default:view = inflater.inflate(R.layout.onboard_page1, container, false);break;
        }
        initView();
        return view;
    }
    private void initView(){

        // Each of the four layouts must contain btnSkip, or findViewById returns null here.
        view.findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),AppTabMainActivity.class);
                startActivity(intent);
                // Finishing the host activity keeps Back from returning to onboarding.
                getActivity().finish();
            }
        });
    }



}
