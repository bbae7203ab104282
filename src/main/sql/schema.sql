-- The SQL Server database that the screens read and write (Connectivity).
create table m_district(
    DISTRICT_ID varchar(10) not null primary key,
    DISTRICT_NAME nvarchar(100) not null
);

create table m_block(
    BLOCK_ID varchar(10) not null primary key,
    BLOCK_NAME nvarchar(100) not null,
    DISTRICT_ID varchar(10) not null references m_district(DISTRICT_ID)
);

create table m_panchayat(
    PANCHAYAT_ID varchar(10) not null primary key,
    PANCHAYAT_NAME nvarchar(100) not null,
    BLOCK_ID varchar(10) not null references m_block(BLOCK_ID)
);

-- ulevel is block, district or state; a state user's dist_code and block_code hold the text null
create table user_table(
    mobile varchar(15) not null primary key,
    user_name nvarchar(100) not null,
    ulevel varchar(10) not null,
    dist_code varchar(10),
    block_code varchar(10),
    password nvarchar(50) not null,
    device_id varchar(50),
    lat_value varchar(30),
    long_value varchar(30),
    address nvarchar(500),
    active int not null default 0,
    creation_date datetime
);

-- image1..3 are base64 JPEG; verified_img_by_dpm is Accept or Reject, null until verified
create table data_capture(
    sl_no int identity(1,1) primary key,
    panchayat_name nvarchar(100),
    village_name nvarchar(100),
    school_name nvarchar(200),
    image1 nvarchar(max),
    image2 nvarchar(max),
    image3 nvarchar(max),
    dist_code varchar(10),
    block_code varchar(10),
    entry_date datetime,
    entry_by varchar(15),
    lat_val varchar(30),
    long_val varchar(30),
    address nvarchar(500),
    verified_img_by_dpm varchar(10)
);
