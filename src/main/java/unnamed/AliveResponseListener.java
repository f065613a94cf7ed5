package unnamed;

class AliveResponseListener implements RequestCallbacks.ResponseListener<String> {
    final AliveReporter reporter;

    AliveResponseListener(AliveReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onResponse(String response) {
        int status = ResponseParser.getFirstStatus(response);
        if (status == 0) {
            reporter.recordSend();
        }
    }
}
