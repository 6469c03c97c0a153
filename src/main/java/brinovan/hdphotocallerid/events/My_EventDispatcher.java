package brinovan.hdphotocallerid.events;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class My_EventDispatcher implements Event1Disopatcher {

    public ArrayList<Listner> listners = new ArrayList<Listner>();


    @Override
    public Listner addEventListner(String _type, EventHandler_yo _var) {

        Listner list = new Listner(_type,_var);
        removeEventListner(_type);
        listners.add(list);
        return list;
    }

    @Override
    public void dispatchEvent(Event1 _var) {

        // Handlers run on the caller's thread in registration order. The loop runs over a copy, so
        // a handler may add or remove listeners; those take effect from the next dispatch.
        for (Listner list : new ArrayList<Listner>(listners))
        {
            // TextUtils.equals treats two nulls as equal, so a listener with a null type receives
            // events with a null type.
            if (TextUtils.equals(list.getType(), _var.getStrType()))
                list.getHandler().callback(_var);

        }
    }

    @Override
    public boolean hasEventListener(String _var) {
        for (Listner list : listners) {
            if (TextUtils.equals(list.getType(), _var))
                return true;
        }
        return false;
    }

    @Override
    public void removeAllListners() {
        listners.clear();
    }

    @Override
    public void removeEventListner(String _var) {
        for (int i = listners.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(listners.get(i).getType(), _var))
                listners.remove(i);
        }
    }

    // removing event listners by pre defined list of event listners
    @Override
    public void removeEventListner(List<Listner> listnerList){
        // Each entry is removed by identity. Entries that were never registered are ignored.
        for(int i = 0;i < listnerList.size();i++){
            try{
                listners.remove(listnerList.get(i));
            }
            catch(Exception e){

            }
        }
    }

    @Override
    public void removeEventListner(Listner listner){
        try{
            listners.remove(listner);
        }
        catch(Exception e){

        }
    }
}
